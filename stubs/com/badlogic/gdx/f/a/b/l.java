// Stand-in for libGDX's VerticalGroup under its obfuscated name.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public class l extends VerticalGroup implements com.badlogic.gdx.f.a.GroupOps {
    public l I() {
        center();
        return this;
    }

    public l J() {
        fill();
        return this;
    }

    public void W() {
        pack();
    }

    public void e(int alignment) {
        align(alignment);
    }

    public void i(float spacing) {
        space(spacing);
    }

    public void j(float padBottom) {
        padBottom(padBottom);
    }

    public void j_() {
        layout();
    }

    public void k(float padTop) {
        padTop(padTop);
    }

    @Override
    public float getPrefHeight() {
        return L();
    }

    public float L() {
        return super.getPrefHeight();
    }
}
