// Real-named twin of libGDX's OrthographicCamera: f is the combined matrix (the same object), a() updates.
package com.badlogic.gdx.twin;

import com.badlogic.gdx.math.Matrix4;

public class OrthographicCamera extends com.badlogic.gdx.graphics.OrthographicCamera {
    public final Matrix4 f = combined;

    public void a() {
        update();
    }
}
