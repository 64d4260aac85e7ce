// Real-named twin of libGDX's ParticleEffectPool (and PooledEffect) for files that use their obfuscated members.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleEffectPool extends com.badlogic.gdx.graphics.g2d.g {
    public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        super(effect, initialCapacity, max);
    }

    @Override
    public PooledEffect c() {
        return (PooledEffect) obtain();
    }

    public static class PooledEffect extends com.badlogic.gdx.graphics.g2d.g.a_2 {
        public PooledEffect(com.badlogic.gdx.graphics.g2d.ParticleEffectPool pool, ParticleEffect effect) {
            super(pool, effect);
        }
    }
}
