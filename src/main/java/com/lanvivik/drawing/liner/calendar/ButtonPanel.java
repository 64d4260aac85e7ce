package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.screens.BaseScreen;

/**
 * The band under the daily challenge's title bar that holds the month's title, its previous and
 * next buttons and the day's badge, on a fill of the theme colour.
 */
public class ButtonPanel extends com.badlogic.gdx.f.a.b.n {
    public static final float HEIGHT = 420f;

    public ButtonPanel(GameApp game) {
        setSize(K(), L());
    }

    @Override
    public float K() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float L() {
        return HEIGHT;
    }

    public void drawShapes(ShapeRenderer shapes) {
        shapes.setColor(Colors.primary);
        shapes.rect(getX(), getY(), getWidth(), getHeight());
    }
}
