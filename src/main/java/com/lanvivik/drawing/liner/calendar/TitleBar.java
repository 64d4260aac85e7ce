/*
 * Draws the screen's title bar: a label centred in a full-width band filled with the primary
 * colour, with a light grey line along its top edge. The band is 112 units high, 50 more on tall
 * screens. render needs a ShapeRenderer from the caller, and drawShapes just forwards to it.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

public class TitleBar extends WidgetGroup implements RenderCallback {
    private Label titleLabel;

    private float topPadding;

    public TitleBar(GameApp game, String title) {
        setPosition(0, 0);
        // Set before the label is added, because addActor lifts each child by half this padding.
        if(GameApp.tallScreen) {
            topPadding = 50;
        }

        Label.LabelStyle style = new Label.LabelStyle(game.serviceManager.titleFont, Colors.titleText);
        titleLabel = new Label(title, style);
        titleLabel.setPosition(getPrefWidth()/2, getPrefHeight()/2, Align.center);
        addActor(titleLabel);
    }

    @Override
    public void addActor(Actor child) {
        super.addActor(child);

        // Each added child moves up by half the padding: on a tall screen the bar is 162 high and
        // the label centre moves from 81 to 106.
        child.setY(child.getY() + topPadding/2);
    }

    @Override
    public float getPrefWidth() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float getPrefHeight() {
        return 112 + topPadding;
    }

    @Override
    public void render(ShapeRenderer shapes) {
        shapes.setColor(Colors.primary);
        shapes.rect(getX(), getY(), getWidth(), getHeight());

        // Sets the renderer's current colour in place. The 3-wide line sits 1 unit under the top
        // edge.
        shapes.getColor().set(0.85f, 0.85f, 0.85f, 1);
        shapes.rectLine(getX(), getY(Align.top) - 1, getX(Align.right), getY(Align.top) - 1, 3);
    }

    public void drawShapes(ShapeRenderer shapes) {
        render(shapes);
    }
}
