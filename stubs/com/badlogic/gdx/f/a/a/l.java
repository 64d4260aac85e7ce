// Stand-in for libGDX's RepeatAction under its obfuscated name.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class l extends RepeatAction {
    public void a(Action action) {
        setAction(action);
    }

    public void a(int count) {
        setCount(count);
    }
}
