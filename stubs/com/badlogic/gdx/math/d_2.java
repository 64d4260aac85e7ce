// Stand-in for libGDX's Interpolation under its obfuscated name: each constant hands on to the real one.
package com.badlogic.gdx.math;

public abstract class d_2 extends Interpolation {
    public static final d_2 a = of(Interpolation.linear);
    public static final d_2 b = of(Interpolation.fade);
    public static final d_2 f = of(Interpolation.pow3);
    public static final d_2 h = of(Interpolation.pow3Out);
    public static final d_2 w = of(Interpolation.exp5Out);
    public static final d_2 x = of(Interpolation.circle);
    public static final d_2 E = of(Interpolation.swingIn);
    public static final d_2 F = of(Interpolation.swingOut);
    public static final d_2 G = of(Interpolation.bounce);

    private static d_2 of(Interpolation real) {
        return new d_2() {
            @Override
            public float apply(float alpha) {
                return real.apply(alpha);
            }
        };
    }

    public float a(float start, float end, float alpha) {
        return apply(start, end, alpha);
    }
}
