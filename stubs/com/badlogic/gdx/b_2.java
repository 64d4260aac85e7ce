// Stand-in for libGDX's ApplicationListener under its obfuscated name: the real callbacks call a()..e().
package com.badlogic.gdx;

public interface b_2 extends ApplicationListener {
    void a();

    void a(int width, int height);

    void b();

    void c();

    void d();

    void e();

    @Override
    default void create() {
        com.badlogic.gdx.f.a.f_2.install();
        a();
    }

    @Override
    default void resize(int width, int height) {
        a(width, height);
    }

    @Override
    default void render() {
        b();
    }

    @Override
    default void pause() {
        c();
    }

    @Override
    default void resume() {
        d();
    }

    @Override
    default void dispose() {
        e();
    }
}
