// Stand-in for libGDX's ShapeRenderer (and its ShapeType constants, a_2) under their obfuscated names.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class r extends ShapeRenderer {
    public static final class a_2 {
        public static final ShapeRenderer.ShapeType Filled = ShapeRenderer.ShapeType.Filled;
    }

    /** The live colour: changing it changes what is drawn next. */
    public Color a() {
        return getColor();
    }

    public void a(Color color) {
        setColor(color);
    }

    public void a(ShapeRenderer.ShapeType type) {
        begin(type);
    }

    public void a(boolean autoShapeType) {
        setAutoShapeType(autoShapeType);
    }

    public void a(Matrix4 matrix) {
        setProjectionMatrix(matrix);
    }

    public void a(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    public void a(float x, float y, float radius) {
        circle(x, y, radius);
    }

    public void a(float x1, float y1, float x2, float y2, float width) {
        rectLine(x1, y1, x2, y2, width);
    }

    public void a(float x1, float y1, float x2, float y2, float x3, float y3) {
        triangle(x1, y1, x2, y2, x3, y3);
    }

    public void b(float x, float y, float width, float height) {
        rect(x, y, width, height);
    }

    public void e() {
        end();
    }

    public void c() {
        dispose();
    }
}
