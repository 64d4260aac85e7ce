// Stand-in for libGDX's InputEvent under its obfuscated name. install() makes the Stage's event pool hand out
// f_2 objects, so listener overrides typed f_2 receive the real events.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class f_2 extends InputEvent {
    public Actor d() {
        return getListenerActor();
    }

    public static void install() {
        if (!(Pools.get(InputEvent.class) instanceof EventPool)) {
            Pools.set(InputEvent.class, new EventPool());
        }
    }

    static final class EventPool extends Pool<InputEvent> {
        EventPool() {
            super(4, 100);
        }

        @Override
        protected InputEvent newObject() {
            return new f_2();
        }
    }

    /** The event itself, or a copy when it was made outside the installed pool. */
    public static f_2 of(InputEvent event) {
        if (event == null || event instanceof f_2) {
            return (f_2) event;
        }
        f_2 copy = new f_2();
        copy.setType(event.getType());
        copy.setStage(event.getStage());
        copy.setStageX(event.getStageX());
        copy.setStageY(event.getStageY());
        copy.setPointer(event.getPointer());
        copy.setButton(event.getButton());
        copy.setKeyCode(event.getKeyCode());
        copy.setCharacter(event.getCharacter());
        copy.setRelatedActor(event.getRelatedActor());
        copy.setTarget(event.getTarget());
        copy.setListenerActor(event.getListenerActor());
        return copy;
    }
}
