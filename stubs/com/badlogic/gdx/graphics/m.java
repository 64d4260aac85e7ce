// Stand-in for libGDX's Texture (and its TextureFilter constants, a_2) under their obfuscated names.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class m extends Texture {
    public m(Pixmap pixmap) {
        super(pixmap);
    }

    public m(FileHandle file) {
        super(com.badlogic.gdx.c.a_2.unwrap(file));
    }

    public static final class a_2 {
        public static final Texture.TextureFilter Linear = Texture.TextureFilter.Linear;
    }

    public int a() {
        return getWidth();
    }

    public int b() {
        return getHeight();
    }

    public void a(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
        setFilter(minFilter, magFilter);
    }

    public void c() {
        dispose();
    }
}
