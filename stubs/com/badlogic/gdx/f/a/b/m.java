// Stand-in for libGDX's Widget under its obfuscated name: draw reaches a(Batch,float).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class m extends Widget implements com.badlogic.gdx.twin.Actor {
    @Override
    public void draw(Batch batch, float parentAlpha) {
        a(com.badlogic.gdx.twin.Batch.of(batch), parentAlpha);
    }

    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
