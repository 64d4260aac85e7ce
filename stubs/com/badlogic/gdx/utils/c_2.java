// Stand-in for libGDX's Base64Coder under its obfuscated name.
package com.badlogic.gdx.utils;

public class c_2 {
    public static String b(String text) {
        return Base64Coder.decodeString(text);
    }
}
