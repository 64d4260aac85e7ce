// Stand-in for libGDX's FileHandle under its obfuscated name: wraps the backend's handle (h) and reads and writes through it.
package com.badlogic.gdx.c;

import java.io.InputStream;

import com.badlogic.gdx.files.FileHandle;

public class a_2 extends FileHandle {
    public final FileHandle h;

    public a_2(FileHandle handle) {
        super(handle.path(), handle.type());
        h = handle;
    }

    public static FileHandle unwrap(FileHandle file) {
        return file instanceof a_2 ? ((a_2) file).h : file;
    }

    public boolean d() {
        return exists();
    }

    @Override
    public boolean exists() {
        return h.exists();
    }

    @Override
    public InputStream read() {
        return h.read();
    }

    @Override
    public java.io.File file() {
        return h.file();
    }

    @Override
    public long length() {
        return h.length();
    }
}
