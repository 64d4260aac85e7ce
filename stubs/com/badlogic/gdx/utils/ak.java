// Stand-in for libGDX's StringBuilder (com.badlogic.gdx.utils) under its obfuscated name.
package com.badlogic.gdx.utils;

public class ak extends StringBuilder {
    public void a(int length) {
        setLength(length);
    }

    public ak c() {
        reverse();
        return this;
    }

    public int c(String subString) {
        return indexOf(subString);
    }

    public ak d(String text) {
        append(text);
        return this;
    }
}
