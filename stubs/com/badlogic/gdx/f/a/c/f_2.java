// Stand-in for libGDX's Drawable under its obfuscated name.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface f_2 extends Drawable {
    default void a(Batch batch, float x, float y, float width, float height) {
        draw(batch, x, y, width, height);
    }

    default float e() {
        return getMinWidth();
    }

    default float f() {
        return getMinHeight();
    }
}
