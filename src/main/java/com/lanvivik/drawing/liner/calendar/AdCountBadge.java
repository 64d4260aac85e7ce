/*
 * Shows a tinted icon with a number badge whose backdrop is two copies of the badge sprite: a
 * white copy enlarged by scale, then a shadowColor copy at natural size, with the label text drawn
 * over both. setCount sets the number and plays a short scale pop. While the count is 0, act sets
 * the text to "AD" about once a second. showLabel and hideLabel attach and detach the badge, which
 * is centred near the icon's lower-right corner whenever it is shown or re-parented.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.ads.AdManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

public class AdCountBadge extends TintedIcon {

    float elapsed;

    private Sprite region;
    private BitmapFont font;

    private int count;
    private AdManager adManager;

    private Label label;
    private Color shadowColor;

    private Color textColor;

    private float scale = 1.15f;

    public AdCountBadge(GameApp game, Color tintColor, Color shadowColor, Color textColor,
            ImageButton.ImageButtonStyle style) {
        // The caller's text colour is copied, so later changes to that Color object do not reach
        // the label; the style is passed through buttonStyle before delegating.
        this(game, tintColor, shadowColor, new Color(textColor), buttonStyle(style));
    }

    public AdCountBadge(GameApp game, Color tintColor, Color shadowColor, Color textColor,
            Button.ButtonStyle style) {
        super(game.serviceManager.adIcon, tintColor, style);
        this.adManager = game.adManager;
        this.region = game.serviceManager.badgeRegion;
        this.font = game.serviceManager.badgeFont;
        this.shadowColor = shadowColor;
        this.textColor = textColor;
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, textColor);
        // count is still 0 here, so the badge first reads "0".
        label = new Label(count + "", labelStyle) {

            @Override
            public float getPrefWidth() {
                // The preferred size is the sprite's, so layout gives the label exactly the badge
                // backdrop's size whatever the text.
                return region.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return region.getHeight();
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch colour is restored after the two tinted draws, so the text and later
                // actors are not tinted with shadowColor.
                float savedColor = batch.getPackedColor();
                // enlarged backdrop first, then the tinted badge on top of it
                batch.setColor(Color.WHITE);
                // The outer layer is the region scaled by scale and by getScaleX() and getScaleY(), centred on the
                // label's getX(Align.center), getY(Align.center) point. For example, a 40-wide region with getScaleX() = 1 draws 46
                // wide, starting 23 left of that point.
                batch.draw(
                        region,
                        label.getX(Align.center) - region.getWidth() * scale * getScaleX() / 2,
                        label.getY(Align.center) - region.getHeight() * scale * getScaleY() / 2,
                        region.getWidth() * scale * getScaleX(),
                        region.getHeight() * scale * getScaleY()
                );
                // Continuing the example, the natural-size layer is 40 wide and starts 20 left of
                // the centre, leaving a 3-unit white rim on each side.
                batch.setColor(shadowColor);
                batch.draw(
                        region,
                        label.getX(Align.center) - region.getWidth() * getScaleX() / 2,
                        label.getY(Align.center) - region.getHeight() * getScaleY() / 2,
                        region.getWidth() * getScaleX(),
                        region.getHeight() * getScaleY()
                );
                batch.setPackedColor(savedColor);

                super.draw(batch, parentAlpha);
            }

        };
        label.setAlignment(Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer is reset to 0 rather than reduced by 1, so any overshoot is dropped; with
        // 0.4-second frames it fires on the third frame, at 1.2.
        if ((elapsed += delta) > 1) {
            elapsed = 0;
            if (count == 0) {
                if (adManager.isRewardedReady()) {
                    label.setText("AD");
                } else {
                    label.setText("AD");
                }
            }
        }
    }

    /**
     * The label's centre goes to 90% of the icon's width and 10% of its height, for example (90,
     * 10) on a 100 by 100 icon.
     */
    public void showLabel() {
        addActor(label);
        label.setPosition(icon.getWidth() * 0.90f, icon.getHeight() * 0.10f, Align.center);
    }

    public void hideLabel() {
        label.remove();
    }

    /**
     * Negative counts are clamped, so -3 shows "0". The pop starts at half size and grows to 1.10
     * over 0.125 s, then settles to 1 over about 0.083 s; the backdrop follows because it
     * multiplies by getScaleX and getScaleY.
     */
    public void setCount(int count) {
        this.count = Math.max(count, 0);
        label.setText(this.count + "");
        label.setScale(0.5f);
        label.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.10f, 1.10f, 1 / 8f),
                        Actions.scaleTo(1f, 1f, 0.0833f)
                )
        );
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // Skips repositioning while label is still unassigned.
        if (label != null) {
            label.setPosition(icon.getWidth() * 0.90f, icon.getHeight() * 0.10f, Align.center);
        }
    }

}
