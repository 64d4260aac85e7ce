// Real-named twin of libGDX's ScreenAdapter: show/hide/pause/resume/dispose reach a()/b()/c()/d()/e().
package com.badlogic.gdx.twin;

public class ScreenAdapter extends com.badlogic.gdx.ScreenAdapter {
    @Override
    public void show() {
        a();
    }

    public void a() {
    }

    @Override
    public void hide() {
        b();
    }

    public void b() {
    }

    @Override
    public void pause() {
        c();
    }

    public void c() {
    }

    @Override
    public void resume() {
        d();
    }

    public void d() {
    }

    @Override
    public void dispose() {
        e();
    }

    public void e() {
    }

    public void a(float delta) {
        render(delta);
    }
}
