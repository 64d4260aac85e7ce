// Stand-in for libGDX's Batch under its obfuscated name: the obfuscated members hand on to the real ones.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public interface a_2 extends Batch {
    default void a() {
        begin();
    }

    default void b() {
        end();
    }

    default void c() {
        dispose();
    }

    default void a(Color tint) {
        setColor(tint);
    }

    default void a(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    default void a(float packedColor) {
        setPackedColor(packedColor);
    }

    default void a(Matrix4 projection) {
        setProjectionMatrix(projection);
    }

    default void a(int srcFunc, int dstFunc) {
        setBlendFunction(srcFunc, dstFunc);
    }

    default void a(Texture texture, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
            boolean flipX, boolean flipY) {
        draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
                srcHeight, flipX, flipY);
    }

    default void a(TextureRegion region, float x, float y) {
        draw(region, x, y);
    }

    default void a(TextureRegion region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    default void a(TextureRegion region, float x, float y, float originX, float originY, float width,
            float height, float scaleX, float scaleY, float rotation) {
        draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    /** A copy of the batch colour, as the obfuscated colour type. */
    default com.badlogic.gdx.graphics.b_2 d() {
        return new com.badlogic.gdx.graphics.b_2(getColor());
    }

    default float e() {
        return getPackedColor();
    }

    default int g() {
        return getBlendSrcFunc();
    }

    default int h() {
        return getBlendDstFunc();
    }

    default Matrix4 i() {
        return getProjectionMatrix();
    }
}
