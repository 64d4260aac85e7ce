// Helper for the libGDX Group stand-ins: the obfuscated Group members.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public interface GroupOps extends com.badlogic.gdx.twin.Actor {
    SnapshotArray<Actor> getChildren();

    void addActor(Actor actor);

    void setTransform(boolean transform);

    /** A snapshot of the children, whose field b is their count. */
    default com.badlogic.gdx.utils.a_2<Actor> E() {
        return com.badlogic.gdx.utils.a_2.view(getChildren());
    }

    default void b(Actor actor) {
        addActor(actor);
    }

    default void c(boolean transform) {
        setTransform(transform);
    }
}
