// Stand-in for libGDX's MathUtils under its obfuscated name.
package com.badlogic.gdx.math;

public class e_2 {
    public static float a(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }
}
