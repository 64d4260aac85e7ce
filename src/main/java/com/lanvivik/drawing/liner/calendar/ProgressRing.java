package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The bonus button's countdown: its ring image, turned by the share of the time gone, drawn
 * over the button.
 */
public class ProgressRing extends Sprite {

    public ProgressRing(Sprite ring) {
        super(ring);
    }

    public void draw(Batch batch, float x, float y, float angle) {
        setPosition(x, y);
        setRotation(-angle);
        draw(batch);
    }
}
