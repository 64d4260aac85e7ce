// Stand-in for libGDX's Label (and its LabelStyle, a_2) under their obfuscated names. The style of an f_2 is
// always an f_2.a_2, whose fields a (font) and b (colour) are copied into the real ones before drawing.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class f_2 extends Label implements com.badlogic.gdx.twin.Actor {
    public f_2(CharSequence text, Label.LabelStyle style) {
        super(text, a_2.of(style));
    }

    public static class a_2 extends Label.LabelStyle {
        public BitmapFont a;
        public com.badlogic.gdx.graphics.b_2 b;
        private BitmapFont syncedFont;
        private Color syncedColor;

        public a_2() {
        }

        public a_2(BitmapFont font, Color color) {
            super(font, color);
            a = font;
            b = color == null ? null : new com.badlogic.gdx.graphics.b_2(color);
        }

        public a_2(Label.LabelStyle style) {
            super(style);
            a = style instanceof a_2 ? ((a_2) style).a : style.font;
            b = style instanceof a_2 ? ((a_2) style).b
                    : style.fontColor == null ? null : new com.badlogic.gdx.graphics.b_2(style.fontColor);
        }

        static a_2 of(Label.LabelStyle style) {
            a_2 own = style instanceof a_2 ? (a_2) style : new a_2(style);
            own.sync();
            return own;
        }

        /** Copies a and b into font and fontColor when the code has set them anew; true if the font changed. */
        boolean sync() {
            if (b != syncedColor) {
                fontColor = b;
                syncedColor = b;
            }
            if (a != syncedFont) {
                font = a;
                syncedFont = a;
                return true;
            }
            return false;
        }
    }

    public a_2 B() {
        return (a_2) getStyle();
    }

    public void H() {
        pack();
    }

    public void a(CharSequence text) {
        setText(text);
    }

    public void c(boolean wrap) {
        setWrap(wrap);
    }

    public void d(boolean ellipsis) {
        setEllipsis(ellipsis);
    }

    public void e(int alignment) {
        setAlignment(alignment);
    }

    public void i(float fontScale) {
        setFontScale(fontScale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (B().sync()) {
            setStyle(B());
        }
        a(com.badlogic.gdx.twin.Batch.of(batch), parentAlpha);
    }

    public void a(com.badlogic.gdx.twin.Batch batch, float parentAlpha) {
        a((com.badlogic.gdx.graphics.g2d.a_2) batch, parentAlpha);
    }

    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        a(delta);
    }

    public void a(float delta) {
        super.act(delta);
    }

    @Override
    public float getPrefWidth() {
        return K();
    }

    public float K() {
        return super.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return L();
    }

    public float L() {
        return super.getPrefHeight();
    }

    @Override
    public float getMaxWidth() {
        return k_();
    }

    public float k_() {
        return super.getMaxWidth();
    }
}
