// Stand-in for libGDX's TextButton (and its TextButtonStyle, a_2) under their obfuscated names. Its label is an
// obfuscated Label (f_2); the style's obfuscated fields are copied into the real ones before use.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class j extends TextButton implements com.badlogic.gdx.f.a.GroupOps {
    public j(String text, TextButton.TextButtonStyle style) {
        super(text, (TextButton.TextButtonStyle) com.badlogic.gdx.f.a.b.a_2.sync(style));
    }

    public static class a_2 extends TextButton.TextButtonStyle {
        public Drawable a;
        public BitmapFont m;
        public Color n;
        public Color o;

        /** The obfuscated fields win where they are set. */
        void sync() {
            if (a != null) {
                up = a;
            }
            if (m != null) {
                font = m;
            }
            if (n != null) {
                fontColor = n;
            }
            if (o != null) {
                downFontColor = o;
            }
        }
    }

    @Override
    protected Label newLabel(String text, Label.LabelStyle style) {
        return new com.badlogic.gdx.twin.Label(text, style);
    }

    @Override
    public com.badlogic.gdx.twin.Label getLabel() {
        return (com.badlogic.gdx.twin.Label) super.getLabel();
    }

    public com.badlogic.gdx.twin.Label V() {
        return getLabel();
    }

    public boolean J() {
        return isDisabled();
    }

    public i.C d(Actor actor) {
        return new i.C(add(actor));
    }

    public void i(float padLeft) {
        padLeft(padLeft);
    }

    public void j(float padBottom) {
        padBottom(padBottom);
    }

    public void k(float padRight) {
        padRight(padRight);
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        e(isDisabled);
    }

    public void e(boolean isDisabled) {
        super.setDisabled(isDisabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        com.badlogic.gdx.f.a.b.a_2.sync(getStyle());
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
