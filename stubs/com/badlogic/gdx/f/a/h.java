// Stand-in for libGDX's Stage under its obfuscated name: the input callbacks reach the a/b overrides.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class h extends Stage {
    public h(Viewport viewport, Batch batch) {
        super(viewport, batch);
        f_2.install();
        setRoot(new Root());
    }

    /** The root group, so that h() on a top-level actor gives it. */
    public static class Root extends Group implements GroupOps {
    }

    @Override
    public boolean keyDown(int keyCode) {
        return a(keyCode);
    }

    public boolean a(int keyCode) {
        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return b(keyCode);
    }

    public boolean b(int keyCode) {
        return super.keyUp(keyCode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return a(screenX, screenY, pointer, button);
    }

    public boolean a(int screenX, int screenY, int pointer, int button) {
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return a(screenX, screenY, pointer);
    }

    public boolean a(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return b(screenX, screenY, pointer, button);
    }

    public boolean b(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    public boolean a(EventListener listener) {
        return addListener(listener);
    }

    public void a() {
        draw();
    }

    public void a(float delta) {
        act(delta);
    }

    public void b(Actor actor) {
        addActor(actor);
    }

    public void c() {
        dispose();
    }
}
