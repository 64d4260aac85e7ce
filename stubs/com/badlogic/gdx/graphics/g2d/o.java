// Stand-in for libGDX's TextureRegion under its obfuscated name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class o extends TextureRegion {
    public o(Texture texture) {
        super(texture);
    }

    public o(TextureRegion region) {
        super(region);
    }

    public com.badlogic.gdx.graphics.m m() {
        return (com.badlogic.gdx.graphics.m) getTexture();
    }
}
