// Stand-in for libGDX's ClickListener under its obfuscated name: clicked/touchDown/touchUp/touchDragged reach
// b/a/b/a, which take the obfuscated InputEvent (f_2).
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.f_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class d_2 extends ClickListener {
    public d_2() {
        f_2.install();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        b(f_2.of(event), x, y);
    }

    public void b(f_2 event, float x, float y) {
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return a(f_2.of(event), x, y, pointer, button);
    }

    public boolean a(f_2 event, float x, float y, int pointer, int button) {
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        b(f_2.of(event), x, y, pointer, button);
    }

    public void b(f_2 event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        a(f_2.of(event), x, y, pointer);
    }

    public void a(f_2 event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
    }

    public int e() {
        return getPressedButton();
    }
}
