// Stand-in for libGDX's Button (and its ButtonStyle, a_3) under their obfuscated names.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class a_2 extends Button implements com.badlogic.gdx.f.a.GroupOps {
    public a_2(Button.ButtonStyle style) {
        super(sync(style));
    }

    /** Copies the obfuscated style fields into the real ones. */
    static Button.ButtonStyle sync(Button.ButtonStyle style) {
        if (style instanceof a_3) {
            style.up = ((a_3) style).a;
        } else if (style instanceof j.a_2) {
            ((j.a_2) style).sync();
        }
        return style;
    }

    public static class a_3 extends Button.ButtonStyle {
        public Drawable a;

        public a_3() {
        }

        public a_3(Drawable up, Drawable down, Drawable checked) {
            super(up, down, checked);
            a = up;
        }
    }

    public boolean H() {
        return isPressed();
    }

    public float S() {
        return getPadLeft();
    }

    public void i(float padLeft) {
        padLeft(padLeft);
    }

    public void j_() {
        layout();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sync(getStyle());
        a(com.badlogic.gdx.twin.Batch.of(batch), parentAlpha);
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
}
