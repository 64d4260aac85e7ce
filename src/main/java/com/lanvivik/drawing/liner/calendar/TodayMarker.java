/*
 * A button that can show a small badge while today's daily level is unsolved. The constructor
 * records today's date and builds a badge label reading "1", sized to the circle sprite, but does
 * not add it. refreshMarker checks Prefs for today's level and either removes the badge or adds it
 * with a pop-in animation. The badge draws a white circle and a smaller tinted one at half the
 * sprite's size, then its text.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lanvivik.drawing.liner.LaunchDates;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.calendar.MonthView.CalendarDate;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.model.LevelInfo;

import java.util.GregorianCalendar;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class TodayMarker extends Button {
    private Sprite markerRegion;
    private Color highlightColor, baseColor;
    private BitmapFont font;
    private Label marker;
    private CalendarDate today;

    public TodayMarker(GameApp game, Color base, Color highlight,
            ImageButton.ImageButtonStyle style) {
        // The highlight colour is copied before it is passed on and stored.
        this(game, base, new Color(highlight), TintedIcon.buttonStyle(style));
    }

    public TodayMarker(GameApp game, Color base, Color highlight, Button.ButtonStyle style) {
        super(style);
        GregorianCalendar calendar = new GregorianCalendar();
        today = new CalendarDate();
        today.day = calendar.get(GregorianCalendar.DATE);
        today.month = calendar.get(GregorianCalendar.MONTH);
        today.year = calendar.get(GregorianCalendar.YEAR);
        markerRegion = game.serviceManager.circle;
        // The fields take the arguments crosswise: the circles are filled with the base argument
        // and the text uses highlight.
        highlightColor = base;
        baseColor = highlight;
        font = game.serviceManager.badgeFont;
        Label.LabelStyle bstyle = new Label.LabelStyle(font, baseColor);
        marker = new Label("1", bstyle) {
            float ratio = .5f;

            @Override
            public float getPrefWidth() {
                return markerRegion.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return markerRegion.getHeight();
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                float alpha = batch.getPackedColor();
                batch.setColor(Color.WHITE);
                // Two circles, both halved by ratio: first scaled by scale (1.25) in Color.WHITE, then
                // at plain size in highlightColor. A 100-wide region with getScaleX() of 1 gives 62.5,
                // then 50.
                batch.draw(markerRegion, getX(Align.center) - markerRegion.getWidth() * scale * getScaleX() / 2 * ratio, getY(Align.center) - markerRegion.getHeight() * scale * getScaleY() / 2 * ratio, markerRegion.getWidth() * scale * getScaleX() * ratio, markerRegion.getHeight() * scale * getScaleY() * ratio);
                batch.setColor(highlightColor);
                batch.draw(markerRegion, getX(Align.center) - markerRegion.getWidth() * getScaleX() / 2 * ratio, getY(Align.center) - markerRegion.getHeight() * getScaleY() / 2 * ratio, markerRegion.getWidth() * getScaleX() * ratio, markerRegion.getHeight() * getScaleY() * ratio);
                // Passes back the value read from batch.getPackedColor() before super.draw runs.
                batch.setPackedColor(alpha);
                super.draw(batch, parentAlpha);
            }
        };
        // Badge text is drawn at 0.6 of the font's size.
        marker.setFontScale(.6f);
        marker.setAlignment(Align.center);
    }

    /**
     * Field initializers run before the constructor body, so scale is 1.25 whenever the badge
     * draws.
     */
    private float scale = 1.25f;

    public void refreshMarker() {
        // Builds the key MonthView uses for a day, here for today: the month index from the cutoff
        // plus DAILY_PACK, and the zero-based day, so the 15th checks day 14.
        boolean selected = Prefs.getBoolean("level_solved_"
                + ((today.year - LaunchDates.cutoffDate.year) * 12 + LevelInfo.DAILY_PACK + (today.month - LaunchDates.cutoffDate.month))
                + "_" + (today.day - 1));
        if(selected) {
            marker.remove();
        } else {
            addActor(marker);
            // The badge starts at half size, grows to 1.1 over 0.125 seconds, then settles at 1
            // over 0.0833 seconds, so each call while the level is unsolved replays the pop.
            marker.setScale(.5f);
            marker.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .125f),
                    Actions.scaleTo(1f, 1f, .0833f)));
            // Placed 70% across and 30% up the button, using the button's size at the time of the
            // call.
            marker.setPosition(getWidth() * .7f, getHeight() * .3f, Align.center);
        }
    }
}
