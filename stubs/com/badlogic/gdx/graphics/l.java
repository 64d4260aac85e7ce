// Stand-in for libGDX's PixmapIO under its obfuscated name.
package com.badlogic.gdx.graphics;


import com.badlogic.gdx.files.FileHandle;

public class l {
    public static k a(FileHandle file) {
        return new k(PixmapIO.readCIM(com.badlogic.gdx.c.a_2.unwrap(file)));
    }

    public static void b(FileHandle file, Pixmap pixmap) {
        PixmapIO.writePNG(com.badlogic.gdx.c.a_2.unwrap(file), pixmap);
    }
}
