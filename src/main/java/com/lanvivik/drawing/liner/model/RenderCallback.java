/*
 * Single-method callback that receives a ShapeRenderer to draw with.
 */
package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public interface RenderCallback {
    void render(ShapeRenderer canvas);
}
