// Real-named twin of libGDX's Label (and LabelStyle) for files that use its obfuscated members.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Label extends com.badlogic.gdx.f.a.b.f_2 {
    public Label(CharSequence text, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style) {
        super(text, style);
    }

    public static class LabelStyle extends com.badlogic.gdx.f.a.b.f_2.a_2 {
        public LabelStyle() {
        }

        public LabelStyle(BitmapFont font, com.badlogic.gdx.graphics.Color color) {
            super(font, color);
        }
    }
}
