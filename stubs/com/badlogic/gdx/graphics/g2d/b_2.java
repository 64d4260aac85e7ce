// Stand-in for libGDX's BitmapFont under its obfuscated name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class b_2 extends BitmapFont {
    public b_2() {
    }

    public b_2(FileHandle fontFile) {
        super(com.badlogic.gdx.c.a_2.unwrap(fontFile));
    }

    /** The same glyphs and pages as a font loaded elsewhere (e.g. by an AssetManager). */
    public b_2(BitmapFont font) {
        super(font.getData(), font.getRegions(), font.usesIntegerPositions());
    }
}
