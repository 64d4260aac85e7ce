// Stand-in for libGDX's Image under its obfuscated name; a TextureRegion is shown through the obfuscated
// TextureRegionDrawable (f.a.c.l).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class e_2 extends Image implements com.badlogic.gdx.twin.Actor {
    public e_2(Texture texture) {
        this(new TextureRegion(texture));
    }

    public e_2(TextureRegion region) {
        super(new com.badlogic.gdx.f.a.c.l(region));
    }

    public e_2(Drawable drawable) {
        super(drawable);
    }

    public Drawable B() {
        return getDrawable();
    }

    public void a(Drawable drawable) {
        setDrawable(drawable);
    }

    public void a(Scaling scaling) {
        setScaling(scaling);
    }

    public void e(int alignment) {
        setAlign(alignment);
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
}
