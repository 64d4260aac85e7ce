package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * The band under the daily challenge's title bar that holds the month's title, its previous and
 * next buttons and the day's badge, on a fill of the theme colour.
 */
public class ButtonPanel extends WidgetGroup {
    public static final float HEIGHT = 420f;

    public ButtonPanel(GameApp game) {
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float getPrefHeight() {
        return HEIGHT;
    }

    public void drawShapes(ShapeRenderer shapes) {
        shapes.setColor(Colors.primary);
        shapes.rect(getX(), getY(), getWidth(), getHeight());
    }
}
