// Stand-in for libGDX's Sprite under its obfuscated name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class l extends Sprite {
    public l() {
    }

    public l(Texture texture) {
        super(texture);
    }

    public l(TextureRegion region) {
        super(region);
    }

    public void a(boolean x, boolean y) {
        flip(x, y);
    }

    public void a(float width, float height) {
        setSize(width, height);
    }

    public void a(int width) {
        setRegionWidth(width);
    }

    public void b(int height) {
        setRegionHeight(height);
    }

    public float d() {
        return getWidth();
    }

    public float e() {
        return getHeight();
    }

    public Texture m() {
        return getTexture();
    }

    public int r() {
        return getRegionX();
    }

    public int s() {
        return getRegionY();
    }

    public int t() {
        return getRegionWidth();
    }

    public int u() {
        return getRegionHeight();
    }
}
