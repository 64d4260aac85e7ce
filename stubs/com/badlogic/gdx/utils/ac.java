// Stand-in for libGDX's Scaling under its obfuscated name (constants only).
package com.badlogic.gdx.utils;

public final class ac {
    public static final Scaling fit = Scaling.fit;
}
