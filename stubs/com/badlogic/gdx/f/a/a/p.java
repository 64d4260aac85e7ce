// Stand-in for libGDX's SequenceAction under its obfuscated name.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class p extends SequenceAction {
    public void a(Action action) {
        addAction(action);
    }
}
