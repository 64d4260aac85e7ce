// Real-named twin of libGDX's Image for files that use its obfuscated members.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Image extends com.badlogic.gdx.f.a.b.e_2 {
    public Image(Texture texture) {
        super(texture);
    }

    public Image(TextureRegion region) {
        super(region);
    }

    public Image(Drawable drawable) {
        super(drawable);
    }
}
