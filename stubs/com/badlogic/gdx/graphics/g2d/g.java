// Stand-in for libGDX's ParticleEffectPool (and its PooledEffect, a_2) under their obfuscated names. The pool
// hands out real-named PooledEffect twins, which are a_2 objects whose emitters are obfuscated emitters (h).
package com.badlogic.gdx.graphics.g2d;

public class g extends ParticleEffectPool {
    private final ParticleEffect template;

    public g(ParticleEffect effect, int initialCapacity, int max) {
        super(effect, initialCapacity, max);
        template = effect;
    }

    @Override
    protected ParticleEffectPool.PooledEffect newObject() {
        return new com.badlogic.gdx.twin.ParticleEffectPool.PooledEffect(this, template);
    }

    public a_2 c() {
        return (a_2) obtain();
    }

    public static class a_2 extends ParticleEffectPool.PooledEffect {
        public a_2(ParticleEffectPool pool, ParticleEffect effect) {
            pool.super(effect);
        }

        @Override
        protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
            return new h(emitter);
        }

        public void a() {
            start();
        }

        public void a(Batch batch, float delta) {
            draw(batch, delta);
        }

        public void a(float x, float y) {
            setPosition(x, y);
        }

        public void b() {
            reset();
        }

        public void d() {
            allowCompletion();
        }

        public boolean e() {
            return isComplete();
        }

        public com.badlogic.gdx.utils.a_2<ParticleEmitter> g() {
            return com.badlogic.gdx.utils.a_2.view(getEmitters());
        }

        public void h() {
            free();
        }
    }
}
