/*
 * Shows a purchase panel for one level pack on top of the screen that was current when the panel
 * was built, and darkens that screen underneath. The constructor fills the title with the pack
 * numbers and stores game.getScreen() as previousScreen. It then calls buildUi to create the
 * panel, labels and buttons, and animateIn to lay them out and start their bounce, fade and scale
 * actions. Each frame, render draws previousScreen first, then a black overlay whose alpha eases
 * toward 0.5, then calls super.render. Both buttons go back to previousScreen through
 * onBackPressed, and the buy button also starts a store purchase and logs analytics events.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Sound;
import java.util.HashMap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class BuyLevelPackScreen extends BaseScreen {

    /**
     * Backdrop drawn from buyPanelRegion. It holds the description label and the button column,
     * and it is the actor the entry animation moves and fades.
     */
    private WidgetGroup panelGroup;
    private TextButton buyButton;
    private Label descriptionLabel;
    private Label titleLabel;
    private TextButton cancelButton;
    /**
     * Alpha of the black overlay over previousScreen. It starts at 0 and render eases it toward
     * 0.5.
     */
    private float overlayAlpha;
    private ShapeRenderer shapeRenderer;
    /**
     * Zero-based pack index. Users see it as levelPackIndex + 1, and it indexes GameApp.prizeTexts
     * and GameApp.hintTexts.
     */
    private int levelPackIndex;
    private String titleText;
    private String descriptionText;

    public BuyLevelPackScreen(GameApp game, int levelPackIndex) {
        super(game);
        this.levelPackIndex = levelPackIndex;

        titleText = LocaleStrings.buyLevelPackText;
        descriptionText = LocaleStrings.lockedText;

        // Replaces only the first "%s1" with the one-based number and the first "%s2" with the
        // zero-based index, so index 2 puts 3 and 2 into the title.
        titleText = titleText.replaceFirst("%s1", "" + (levelPackIndex + 1));
        titleText = titleText.replaceFirst("%s2", "" + (levelPackIndex));

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        skipClear = true;
        // Must be captured here, while the old screen is still current, because render draws it
        // beneath the overlay and onBackPressed returns to it.
        previousScreen = game.getScreen();
        // buildUi must run before animateIn, which packs, positions and animates the actors that
        // buildUi creates.
        buildUi();
        animateIn();
    }

    @Override
    public void reportMenuOpened() {
        // Also logs a banner-shown event whose id carries the one-based pack number, e.g.
        // level_pack_buy_3 for index 2.
        super.reportMenuOpened();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("banner_shown_id", "level_pack_buy_" + (levelPackIndex + 1));
        game.eventTracker.logEvent("IN_APP_BANNER_SHOWN", params, false);
    }

    @Override
    public void buildUi() {
        panelGroup = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Draws the region with this group's alpha times the parent alpha. It then
                // restores the batch's earlier packed colour, so later actors are not tinted, and
                // draws the children on top.
                float oldColor = batch.getPackedColor();
                batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.buyPanelRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setPackedColor(oldColor);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // Preferred size equals the region size, so pack() in animateIn sizes the panel to
                // the artwork.
                return game.serviceManager.buyPanelRegion.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return game.serviceManager.buyPanelRegion.getHeight();
            }
        };
        panelGroup.setOrigin(Align.center);

        descriptionLabel = new Label(descriptionText, new Label.LabelStyle(game.serviceManager.regularFont, Color.WHITE));
        descriptionLabel.setOrigin(descriptionLabel.getWidth() / 2f, descriptionLabel.getHeight() / 2f);
        descriptionLabel.setAlignment(Align.center);

        titleLabel = new Label(titleText, new Label.LabelStyle(game.serviceManager.titleFont, Color.BLACK)) {
            @Override
            public float getPrefWidth() {
                // The title wraps at 90% of the panel region's width, whatever its text length.
                return game.serviceManager.buyPanelRegion.getWidth() * 0.9f;
            }
        };
        titleLabel.setWrap(true);
        titleLabel.setOrigin(descriptionLabel.getWidth() / 2f, descriptionLabel.getHeight() / 2f);
        titleLabel.setAlignment(Align.center);


        TextButton.TextButtonStyle buyStyle = new TextButton.TextButtonStyle();
        buyStyle.up = new SpriteDrawable(game.serviceManager.buyButtonRegion);
        buyStyle.font = game.serviceManager.regularFont;
        buyStyle.fontColor = Colors.buttonText;
        buyStyle.downFontColor = Colors.buttonTextPressed;
        // The label is playNowForText plus " $" and a price: prizeTexts[levelPackIndex] when the
        // index is inside the array, otherwise 0.99. With four prices and index 5 it ends in
        // "$0.99".
        String btnTxt = LocaleStrings.playNowForText + " $";
        if (levelPackIndex < GameApp.prizeTexts.length) {
            btnTxt += GameApp.prizeTexts[levelPackIndex];
        } else {
            btnTxt += "0.99";
        }
        buyButton = new TextButton(btnTxt, buyStyle);
        // Transform is on so the scaleTo actions in animateIn scale the button together with its
        // text.
        buyButton.setTransform(true);
        buyButton.setOrigin(buyButton.getWidth() / 2f, buyButton.getHeight() / 2f);
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Leaves the panel first, then logs the click, asks the store to buy the product
                // named by hintTexts[levelPackIndex] with the zero-based index as payload, and
                // logs the banner-clicked event.
                onBackPressed();

                game.eventTracker.logEvent(getScreenType().name() + "_btn_buy_lp");
                game.purchases.purchase(GameApp.hintTexts[levelPackIndex], "" + levelPackIndex);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("banner_clicked_id", "level_pack_buy_" + (levelPackIndex + 1));
                game.eventTracker.logEvent("IN_APP_BANNER_CLICKED", params, false);
            }

            @Override
            public boolean touchDown(InputEvent actor, float x, float y, int pointer, int button) {
                // The whole button is tinted while pressed, and touchUp puts back buttonText once
                // the press ends.
                buyButton.setColor(Colors.buttonTextPressed);
                return super.touchDown(actor, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent actor, float x, float y, int pointer, int button) {
                super.touchUp(actor, x, y, pointer, button);
                buyButton.setColor(Colors.buttonText);
            }
        });

        TextButton.TextButtonStyle cancelStyle = new TextButton.TextButtonStyle();
        cancelStyle.font = game.serviceManager.titleFont;
        cancelStyle.fontColor = Colors.secondaryText;
        cancelStyle.downFontColor = Colors.secondaryTextPressed;
        cancelButton = new TextButton(LocaleStrings.cancelText, cancelStyle);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Closes the panel with no purchase; onBackPressed plays the click sound.
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_cancel");
            }
        });
        cancelButton.setOrigin(cancelButton.getWidth() / 2f, cancelButton.getHeight() / 2f);
    }

    @Override
    public void animateIn() {
        // pack() sizes the panel to its region. On tablets it is then scaled to 60%, and the
        // centring below multiplies by getScaleX/getScaleY to stay centred.
        panelGroup.pack();
        if (AppConfig.tablet) {
            panelGroup.setScale(0.6f);
        }

        // 74% of the panel's getPrefHeight() value, minus the getHeight() of the title and both buttons, is split into
        // six gaps. For 1000 and heights 100, 120 and 80, that gives (740 - 300) / 6 = 73.33 per
        // gap.
        float gapSize = (panelGroup.getPrefHeight() * 0.74f - cancelButton.getHeight() - buyButton.getHeight() - titleLabel.getHeight()) / 6f;
        // The title, buy button and cancel button are stacked top to bottom, with gapSize between
        // them and above and below the group.
        VerticalGroup buttonColumn = new VerticalGroup();
        buttonColumn.center();
        buttonColumn.addActor(titleLabel);
        buttonColumn.addActor(buyButton);
        buttonColumn.addActor(cancelButton);
        buttonColumn.space(gapSize);
        buttonColumn.padTop(gapSize);
        buttonColumn.padBottom(gapSize);
        buttonColumn.pack();
        // Transform lets the column inherit the panel's alpha and scale as a group.
        buttonColumn.setTransform(true);

        // The description sits at 13% and the column at 62% of the panel's getPrefHeight() value.
        descriptionLabel.setPosition(panelGroup.getPrefWidth() / 2f, panelGroup.getPrefHeight() * 0.13f, Align.center);
        buttonColumn.setPosition(panelGroup.getPrefWidth() / 2f, panelGroup.getPrefHeight() * 0.62f, Align.center);

        panelGroup.addActor(descriptionLabel);
        panelGroup.addActor(buttonColumn);

        stage.addActor(panelGroup);
        // The panel starts transparent, then moves down 30 units with a bounce while fading in
        // over 0.3 s.
        panelGroup.setColor(1f, 1f, 1f, 0f);
        // Placed 30 units above center, then moved down by 30
        panelGroup.setPosition(worldWidth / 2f - panelGroup.getWidth() / 2f * panelGroup.getScaleX(), worldHeight / 2f - panelGroup.getHeight() / 2f * panelGroup.getScaleY() + 30f);
        panelGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0f, -30f, 0.30f,
                Interpolation.bounce), Actions.fadeIn(0.3f))));

        // Children start transparent and fade in one after another: both labels after 0.133 s, the
        // buy button after 0.466 s, the cancel button after 0.6 s. The buttons also grow from 90%
        // to full size. Their alpha multiplies with the panel's own alpha, which is fading in at
        // the same time.
        descriptionLabel.setColor(1f, 1f, 1f, 0f);
        descriptionLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
                Actions.parallel(Actions.fadeIn(0.4f))));

        titleLabel.setColor(1f, 1f, 1f, 0f);
        titleLabel.addAction(Actions.sequence(Actions.delay(0.1333f),
                Actions.parallel(Actions.fadeIn(0.4f))));

        buyButton.setScale(0.9f);
        buyButton.setColor(new Color(1f, 1f, 1f, 0f));
        buyButton.addAction(Actions.sequence(Actions.delay(0.466f),
                Actions.parallel(Actions.fadeIn(0.3f),
                Actions.scaleTo(1f, 1f, 0.3f))));

        cancelButton.setScale(0.9f);
        cancelButton.setColor(new Color(1f, 1f, 1f, 0f));
        cancelButton.addAction(Actions.sequence(Actions.delay(0.6f),
                Actions.parallel(Actions.fadeIn(0.3f),
                Actions.scaleTo(1f, 1f, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // Drawn first, so the overlay and this screen's actors land on top of it.
        previousScreen.render(delta);

        shapeRenderer.setProjectionMatrix(camera.combined);
        // Darken the previous screen gradually up to half opacity
        if (overlayAlpha < 0.49f) {
            // Steps alpha along pow3Out at 0.1 toward 0.5: the new value is a + (0.5 − a)·(1 −
            // 0.9³), about a + 0.271·(0.5 − a). From 0, the first frame gives about 0.136. The
            // step is per frame, so delta does not affect it. At 0.49 or more, alpha is fixed at
            // exactly 0.5.
            overlayAlpha = Interpolation.pow3Out.apply(overlayAlpha, 0.5f, 0.10f);
        } else {
            overlayAlpha = 0.5f;
        }

        // Blending must be on for the overlay's alpha to let previousScreen show through, and it
        // is turned off again after the rectangle.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0f, 0f, 0f, overlayAlpha);
        shapeRenderer.rect(0f, 0f, worldWidth, worldHeight);
        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Called after the overlay so this screen's output lands over it.
        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        // Plays the click, switches back to the stored previous screen, and returns false.
        Sound.playClick();
        changeScreen(previousScreen);
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the renderer created in the constructor, after BaseScreen's own cleanup.
        shapeRenderer.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        // Its name is the prefix of the button click events logged above.
        return ScreenType.BUY_LEVELPACK_SCREEN;
    }
}
