// Stand-in for libGDX's Color under its obfuscated name. I, J, K, L are copies of r, g, b, a that every change
// made through Color's own methods keeps up to date (writing them does not change the colour). The static b
// (BLACK) hides the inherited blue field b: read it as ((Color) x).b.
package com.badlogic.gdx.graphics;

public class b_2 extends Color {
    public static final b_2 b = new b_2(Color.BLACK);
    public static final b_2 c = new b_2(Color.WHITE);

    public float I;
    public float J;
    public float K;
    public float L;

    public b_2() {
        sync();
    }

    public b_2(int rgba8888) {
        super(rgba8888);
        sync();
    }

    public b_2(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public b_2(Color color) {
        super(color);
    }

    private void sync() {
        I = r;
        J = g;
        K = ((Color) this).b;
        L = a;
    }

    @Override
    public Color clamp() {
        super.clamp();
        sync();
        return this;
    }

    @Override
    public Color set(Color color) {
        super.set(color);
        sync();
        return this;
    }

    public b_2 a(float value) {
        mul(value);
        return this;
    }

    public b_2 b(float r, float g, float b, float a) {
        add(r, g, b, a);
        return this;
    }

    public b_2 d() {
        return new b_2(this);
    }
}
