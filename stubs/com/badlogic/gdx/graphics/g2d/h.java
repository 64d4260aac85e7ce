// Stand-in for libGDX's ParticleEmitter under its obfuscated name; f() gives the tint as a T.
package com.badlogic.gdx.graphics.g2d;

public class h extends ParticleEmitter {
    public h(ParticleEmitter emitter) {
        super(emitter);
    }

    /** The tint of an emitter under its obfuscated names. */
    public static class T {
        private final ParticleEmitter.GradientColorValue value;

        T(ParticleEmitter.GradientColorValue value) {
            this.value = value;
        }

        public void a(float[] colors) {
            value.setColors(colors);
        }
    }

    public T f() {
        return new T(getTint());
    }
}
