/*
 * Builds a tinted button icon plus a badge group of two stacked circles behind a centred text
 * label. The constructor passes the highlight icon sprite and base colour to TintedIcon, then
 * creates innerIcon and packs it to the circle sprite's size. It then places the empty label
 * inside innerIcon. The badge's draw saves the batch colour, paints a white circle enlarged by
 * scale and then a highlight-coloured circle at normal size, restores the colour, and draws the
 * label.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lanvivik.drawing.liner.GameApp;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

public class HighlightIcon extends TintedIcon {
    private Sprite circle;
    private Color highlightColor, baseColor;
    private BitmapFont font;
    private WidgetGroup innerIcon;
    private Label label;
    public HighlightIcon(GameApp game, Color base, Color highlight, Color baseC,
            ImageButton.ImageButtonStyle style) {
        this(game, base, highlight, baseC, buttonStyle(style));
    }

    public HighlightIcon(GameApp game, Color base, Color highlight, Color baseC, Button.ButtonStyle style){
        super(game.serviceManager.highlightIcon, base, style);
        circle = game.serviceManager.circle;
        highlightColor = highlight;
        baseColor = baseC;
        font = game.serviceManager.badgeFont;
        innerIcon = new WidgetGroup(){
            float ratio = .5f;
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Keeps the batch's packed colour so that the two circle tints do not carry over
                // to the label or to actors drawn after this group.
                float alpha = batch.getPackedColor();
                batch.setColor(Color.WHITE);
                // Outer circle, at half the sprite size times scale, centred on the label's
                // centre: a 100-wide circle with getScaleX() of 1 comes out 57.5 wide.
                batch.draw(circle, label.getX(Align.center) - circle.getWidth() * scale * getScaleX() / 2 * ratio, label.getY(Align.center) - circle.getHeight() * scale * getScaleY() / 2 * ratio, circle.getWidth() * scale * getScaleX() * ratio, circle.getHeight() * scale * getScaleY() * ratio);
                batch.setColor(highlightColor);
                // Inner circle at half the sprite size, 50 wide in the same example, so a white
                // rim shows around the highlight colour.
                batch.draw(circle, label.getX(Align.center) - circle.getWidth() * getScaleX() / 2 * ratio, label.getY(Align.center) - circle.getHeight() * getScaleY() / 2 * ratio, circle.getWidth() * getScaleX() * ratio, circle.getHeight() * getScaleY() * ratio);
                batch.setPackedColor(alpha);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                return circle.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return circle.getHeight();
            }
        };
        // pack() sizes the group from getPrefWidth and getPrefHeight, which is the circle's size,
        // and the positions below read that width and height.
        innerIcon.pack();
        Label.LabelStyle bstyle = new Label.LabelStyle(font, baseColor);
        label = new Label("", bstyle);
        label.setAlignment(Align.center);
        // The label's centre sits 60% of the way across and halfway up the group.
        label.setPosition(innerIcon.getWidth() * .6f, innerIcon.getHeight() / 2, Align.center);
        innerIcon.addActor(label);
        // x puts innerIcon's middle at half of this button's getWidth(). y is minus 0.7 of innerIcon's
        // height. Both are read during construction.
        innerIcon.setPosition(getWidth() * .50f - innerIcon.getWidth() / 2 * innerIcon.getScaleX(), -innerIcon.getHeight() * .70f * innerIcon.getScaleY());
    }
    /**
     * Java runs field initializers before the constructor body, so scale is already 1.15 whenever
     * the badge draws, even though it is declared here.
     */
    private float scale = 1.15f;
}
