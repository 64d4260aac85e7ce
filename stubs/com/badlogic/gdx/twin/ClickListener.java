// Real-named twin of libGDX's ClickListener for files that override its obfuscated members with the real
// InputEvent: clicked/touchDown/touchUp reach b/a/b taking InputEvent.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.f.a.f_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ClickListener extends com.badlogic.gdx.f.a.c.d_2 {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        b(event, x, y);
    }

    public void b(InputEvent event, float x, float y) {
        super.b(f_2.of(event), x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return a(event, x, y, pointer, button);
    }

    public boolean a(InputEvent event, float x, float y, int pointer, int button) {
        return super.a(f_2.of(event), x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        b(event, x, y, pointer, button);
    }

    public void b(InputEvent event, float x, float y, int pointer, int button) {
        super.b(f_2.of(event), x, y, pointer, button);
    }
}
