// Stand-in for libGDX's SpriteDrawable under its obfuscated name.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class k extends SpriteDrawable {
    public k(Sprite sprite) {
        super(sprite);
    }

    public k(TextureRegion region) {
        super(new Sprite(region));
    }
}
