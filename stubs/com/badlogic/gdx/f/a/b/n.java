// Stand-in for libGDX's WidgetGroup under its obfuscated name: draw, act and the preferred size reach the
// obfuscated overrides a(Batch,float), a(float), K() and L().
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class n extends WidgetGroup implements com.badlogic.gdx.f.a.GroupOps {
    public void W() {
        pack();
    }

    public void j_() {
        layout();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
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
}
