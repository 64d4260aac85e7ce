// Helper for the libGDX Actor stand-ins: the obfuscated Actor members, each handing on to the real Actor method
// that every implementing actor inherits.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public interface ActorOps {
    boolean remove();

    boolean addListener(EventListener listener);

    float getX(int alignment);

    float getY(int alignment);

    void addAction(Action action);

    void setColor(Color color);

    void setTouchable(Touchable touchable);

    void setVisible(boolean visible);

    boolean isVisible();

    void setPosition(float x, float y);

    void setBounds(float x, float y, float width, float height);

    void setPosition(float x, float y, int alignment);

    Array<Action> getActions();

    void setColor(float r, float g, float b, float a);

    void moveBy(float x, float y);

    void setSize(float width, float height);

    void setOrigin(int alignment);

    void clearActions();

    void setHeight(float height);

    void setOrigin(float originX, float originY);

    void setScaleX(float scaleX);

    void setScale(float scaleX, float scaleY);

    void setScale(float scaleXY);

    void setRotation(float degrees);

    Group getParent();

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    float getOriginX();

    float getOriginY();

    float getScaleX();

    float getScaleY();

    float getRotation();

    Color getColor();

    void toFront();

    void toBack();

    default boolean a() {
        return remove();
    }

    default boolean a(EventListener listener) {
        return addListener(listener);
    }

    default float a(int alignment) {
        return getX(alignment);
    }

    default void a(Action action) {
        addAction(action);
    }

    default void a(Color color) {
        setColor(color);
    }

    default void a(Touchable touchable) {
        setTouchable(touchable);
    }

    default void a(boolean visible) {
        setVisible(visible);
    }

    default boolean j() {
        return isVisible();
    }

    default void a(float x, float y) {
        setPosition(x, y);
    }

    default void a(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    default void a(float x, float y, int alignment) {
        setPosition(x, y, alignment);
    }

    default com.badlogic.gdx.utils.a_2<Action> b() {
        return com.badlogic.gdx.utils.a_2.view(getActions());
    }

    default float b(int alignment) {
        return getY(alignment);
    }

    default void b(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    default void b(float x, float y) {
        moveBy(x, y);
    }

    default void c(float width, float height) {
        setSize(width, height);
    }

    default void c(int alignment) {
        setOrigin(alignment);
    }

    default void d() {
        clearActions();
    }

    default void d(float height) {
        setHeight(height);
    }

    default void d(float originX, float originY) {
        setOrigin(originX, originY);
    }

    default void e(float scaleX) {
        setScaleX(scaleX);
    }

    default void e(float scaleX, float scaleY) {
        setScale(scaleX, scaleY);
    }

    default void f(float scale) {
        setScale(scale);
    }

    default void g(float degrees) {
        setRotation(degrees);
    }

    /** The parent; every group the code builds, and the stage root, is an ActorOps. */
    default ActorOps h() {
        return (ActorOps) getParent();
    }

    default float k() {
        return getX();
    }

    default float l() {
        return getY();
    }

    default float m() {
        return getWidth();
    }

    default float n() {
        return getHeight();
    }

    default float r() {
        return getOriginX();
    }

    default float s() {
        return getOriginY();
    }

    default float t() {
        return getScaleX();
    }

    default float u() {
        return getScaleY();
    }

    default float v() {
        return getRotation();
    }

    /** A copy of the actor's colour, as the obfuscated colour type. */
    default com.badlogic.gdx.graphics.b_2 w() {
        return new com.badlogic.gdx.graphics.b_2(getColor());
    }

    default void x() {
        toFront();
    }

    default void y() {
        toBack();
    }
}
