// Stand-in for libGDX's Actor under its obfuscated name: draw/act reach a(Batch,float)/a(float).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class b_2 extends Actor implements com.badlogic.gdx.twin.Actor {
    @Override
    public void draw(Batch batch, float parentAlpha) {
        a(com.badlogic.gdx.twin.Batch.of(batch), parentAlpha);
    }

    public void a(com.badlogic.gdx.twin.Batch batch, float parentAlpha) {
        a((a_2) batch, parentAlpha);
    }

    public void a(a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        a(delta);
    }

    public void a(float delta) {
        super.act(delta);
    }
}
