// Real-named twin of libGDX's ScrollPane for files that use its obfuscated members; the preferred size reaches
// K()/L().
package com.badlogic.gdx.twin;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane implements com.badlogic.gdx.f.a.GroupOps {
    public ScrollPane(Actor widget) {
        super(widget);
    }

    public void W() {
        pack();
    }

    public void j_() {
        layout();
    }

    public void d(boolean smoothScrolling) {
        setSmoothScrolling(smoothScrolling);
    }

    public void d(float x, float y, float width, float height) {
        scrollTo(x, y, width, height);
    }

    public void p(float flingTime) {
        setFlingTime(flingTime);
    }

    @Override
    public float getPrefWidth() {
        return K();
    }

    public float K() {
        return super.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return L();
    }

    public float L() {
        return super.getPrefHeight();
    }
}
