/*
 * A strip across the top of the screen, sized to the world width capped at GameApp.maxWidth and
 * GameApp.topMargin tall. It draws removeAdsBackground stretched over its bounds and holds a
 * button whose face is removeAdsIcon. Tapping the button plays a click, logs an event and starts
 * the remove-ads purchase.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

public class RemoveAdsButton extends WidgetGroup {

    private Button button;
    private Sprite icon;
    private GameApp game;

    public RemoveAdsButton(GameApp game) {
        this.game = game;
        icon = this.game.serviceManager.removeAdsBackground;
        setSize(Math.min(BaseScreen.worldWidth, GameApp.maxWidth), GameApp.topMargin);
        // Anchored by its top centre, halfway across and scrollOffset below the top edge of the
        // world.
        setPosition(BaseScreen.worldWidth / 2f, BaseScreen.worldHeight - GameApp.scrollOffset, Align.top);
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new SpriteDrawable(this.game.serviceManager.removeAdsIcon);
        button = new Button(buttonStyle);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound.playClick();
                // The event is logged before purchaseRemoveAds, so the tap is counted even if the
                // request throws.
                game.eventTracker.logEvent("remove_ads_from_placeholder");
                game.purchases.purchaseRemoveAds();
            }
        });
        // The button's top-right corner sits at the group's right edge, one unit up; getWidth was
        // already set by setSize above.
        button.setPosition(getWidth(), 1f, Align.topRight);
        addActor(button);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before super.draw, so the button appears on top of it.
        batch.draw(icon, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
    }
}
