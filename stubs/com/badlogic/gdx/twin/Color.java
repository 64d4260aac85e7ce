// Real-named twin of libGDX's Color for files that use its obfuscated members.
package com.badlogic.gdx.twin;

public class Color extends com.badlogic.gdx.graphics.b_2 {
    public Color(int rgba8888) {
        super(rgba8888);
    }

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public Color(com.badlogic.gdx.graphics.Color color) {
        super(color);
    }
}
