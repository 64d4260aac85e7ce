// Stand-in for libGDX's RemoveActorAction under its obfuscated name.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;

public class k extends RemoveActorAction {
    public void a(Actor target) {
        setTarget(target);
    }
}
