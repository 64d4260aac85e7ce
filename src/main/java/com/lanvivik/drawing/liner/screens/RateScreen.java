/*
 * Modal rate-the-app prompt drawn over the screen that was current when it was built. The static
 * checkRate counts calls in preferences and decides when to prompt and whether the native flow is
 * used. The constructor captures previousScreen, builds the dialog actors and starts their
 * entrance actions. Each frame, render draws previousScreen, then a black layer easing toward half
 * opacity, then this stage without clearing. The rate button, the later button and the back key
 * each log an event and switch back to previousScreen; rating also sets the flag that stops future
 * prompts.
 */
package com.lanvivik.drawing.liner.screens;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

/**
 * Экран оценивания
 */
public class RateScreen extends BaseScreen {
    /**
     * Alpha of the dimming layer; starts at 0 and render() eases it toward 0.5.
     */
    private float overlayAlpha;
    private WidgetGroup overlay;
    private Label titleIcon;
    private Label subtitleIcon;
    private TextButton rateButton;
    private TextButton laterButton;
    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Returns NONE once the app is rated; otherwise advances rate_count and prompts when it
     * reaches rate_next. From rate_count -1, this call sets rate_next to 3 and stores 0; the
     * fourth call reaches 3, resets the count to 0 and moves rate_next to 10. reportMenuOpened
     * adds to the same counter, so each reported impression brings the next prompt one call
     * closer.
     */
    public static RateResult checkRate(GameApp game) {
        if(Prefs.isRated()){
            return RateResult.NONE;
        }

        long c = Prefs.getLong("rate_count");
        if (c == -1L){
            Prefs.putLong("rate_next", 3L);
        }
        c++;
        boolean shot = false;
        if(c == Prefs.getLong("rate_next")){
            c = 0L;
            Prefs.putLong("rate_next", 10L);
            shot = true;
        }
        Prefs.putLong("rate_count", c);


        if(!shot){
            return RateResult.NONE;
        } else {
            // Both prompting results store is_not_first; the native result is chosen whenever the
            // tracker allows it, RATE otherwise.
            if (game.eventTracker.isNativeRateAvailable()) {
                Prefs.putBoolean("is_not_first", true);
                return RateResult.NATIVE_RATE;
            }

            Prefs.putBoolean("is_not_first", true);
            return RateResult.RATE;
        }
    }

    /**
     * NONE means no prompt this time; RATE and NATIVE_RATE are the two prompting outcomes.
     */
    enum RateResult{
        NONE,
        RATE,
        NATIVE_RATE
    }

    /**
     * previousScreen is taken from game.getScreen() before the UI is built, so it is the screen
     * this prompt renders underneath and returns to. The entrance actions start here but only
     * advance when render() calls stage.act.
     */
    public RateScreen(GameApp game){
        super(game);
        shapeRenderer.setAutoShapeType(true);
        skipClear = true;
        previousScreen = game.getScreen();

        buildUi();
        animateIn();
    }

    /**
     * Besides the base interstitial and MENU_OPENED event, adds one to rate_count and logs
     * rate_impression with that count and the session count; any exception in this tracking is
     * swallowed.
     */
    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();

        try {
            long c = Prefs.getLong("rate_count");
            c++;
            Prefs.putLong("rate_count", c);

            HashMap<String, String> eventMap = new HashMap<String, String>();
            if (previousScreen != null) {
                eventMap.put("name", previousScreen.toString());
            }
            eventMap.put("showNumber", "" + c);
            eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
            game.eventTracker.logEvent("rate_impression", eventMap, false);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void buildUi() {
        // The dialog group draws dialogBackground itself, at the group's transform and with its
        // fading alpha, before its children so the labels and buttons sit on top.
        overlay = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The value read from batch.getPackedColor() is passed back before super.draw, so children start
                // from it rather than from the getColor().a * parentAlpha tint used for dialogBackground.
                float c = batch.getPackedColor();

                batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.dialogBackground, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setPackedColor(c);
                super.draw(batch, parentAlpha);
            }

            // getPrefWidth() and getPrefHeight() come from dialogBackground, and animateIn lays everything out as
            // fractions of them.
            @Override
            public float getPrefWidth() {
                return game.serviceManager.dialogBackground.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return game.serviceManager.dialogBackground.getHeight();
            }
        };

        titleIcon = new Label(LocaleStrings.rateTitle, new Label.LabelStyle(game.serviceManager.titleFont, Color.WHITE));
        titleIcon.setOrigin(titleIcon.getWidth() / 2f, titleIcon.getHeight() / 2f);
        titleIcon.setAlignment(Align.center);

        subtitleIcon = new Label(LocaleStrings.rateText, new Label.LabelStyle(game.serviceManager.textFont, Color.BLACK));
        subtitleIcon.setOrigin(titleIcon.getWidth() / 2f, titleIcon.getHeight() / 2f);
        subtitleIcon.setAlignment(Align.center);

        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle();
        tbStyle.up = new SpriteDrawable(game.serviceManager.buttonBackground); //Drawable background
        tbStyle.font = game.serviceManager.titleFont; //Font font
        tbStyle.fontColor = Colors.buttonText; //Color fontColor
        tbStyle.downFontColor = Colors.buttonTextPressed; //Color downFontColor

        rateButton = new TextButton(LocaleStrings.rateButton, tbStyle);
        // Transform is enabled so the scale actions in animateIn can resize the button around its
        // centre origin.
        rateButton.setTransform(true);
        rateButton.setOrigin(rateButton.getWidth() / 2f, rateButton.getHeight() / 2f);
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The store page is opened and the rated flag set first, so checkRate returns NONE
                // from now on even if later logging fails.
                Gdx.net.openURI(GameApp.rateUrl);
                Prefs.setRated(true);

                game.eventTracker.logEvent(getScreenType().name() + "_btn_rate");
                Sound.playClick();

                // Tracking runs inside try so an exception there is swallowed and switchTo still
                // returns to previousScreen; the later button and the back key do the same.
                try {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    if (previousScreen != null) {
                        eventMap.put("name", previousScreen.toString());
                    }
                    eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
                    eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
                    game.eventTracker.logEvent("rate_click_rate", eventMap, false);
                } catch (Exception ignored) {

                }
                switchTo(previousScreen);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The button is tinted while pressed and restored on release; touchDown still
                // returns super's result so the click is detected.
                rateButton.setColor(Colors.buttonTextPressed);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                rateButton.setColor(Colors.buttonText);
            }
        });

        // The later button has no background drawable, only the text font and its own colours.
        tbStyle = new TextButton.TextButtonStyle();
        tbStyle.font = game.serviceManager.textFont; //Font font
        tbStyle.fontColor = Colors.laterText; //Color fontColor
        tbStyle.downFontColor = Colors.laterTextPressed; //Color downFontColor

        laterButton = new TextButton(LocaleStrings.laterButton, tbStyle);
        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound.playClick();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_later");

                try {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    if (previousScreen != null) {
                        eventMap.put("name", previousScreen.toString());
                    }
                    eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
                    eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
                    game.eventTracker.logEvent("rate_click_later", eventMap, false);
                } catch (Exception ignored) {

                }
                switchTo(previousScreen);
            }


        });
        laterButton.setOrigin(laterButton.getWidth() / 2f, laterButton.getHeight() / 2f);
    }

    @Override
    public void animateIn() {
        // pack() sizes the group to dialogBackground through the preferred size overrides; on
        // tablets it is then drawn at 0.6 scale about its bottom-left origin.
        overlay.pack();
        if (AppConfig.tablet) {
            overlay.setScale(0.6f);
        }

        HorizontalGroup subtitleGroup = new HorizontalGroup();
        subtitleGroup.setTransform(true);
        subtitleGroup.addActor(subtitleIcon);
        subtitleGroup.pack();

        // Title sits at 0.13 of getPrefHeight(), the subtitle group at 0.4, and the rate button at 0.65. The
        // later button is top-aligned one getHeight() above getPrefHeight().
        titleIcon.setPosition(overlay.getPrefWidth() / 2f, overlay.getPrefHeight() * 0.13f, Align.center);
        // Because the camera's y grows downward, these fractions are measured from the dialog's
        // top edge, so the title sits near the top and the later button near the bottom.
        subtitleGroup.setPosition(overlay.getPrefWidth() / 2f, overlay.getPrefHeight() * 0.4f, Align.center);

        rateButton.setPosition(overlay.getPrefWidth() / 2f, overlay.getPrefHeight() * 0.65f, Align.center);

        laterButton.setPosition(overlay.getPrefWidth() / 2f, overlay.getPrefHeight() - laterButton.getHeight(), Align.top);

        overlay.addActor(rateButton);
        overlay.addActor(laterButton);
        overlay.addActor(titleIcon);
        overlay.addActor(subtitleGroup);

        stage.addActor(overlay);

        overlay.setColor(1f, 1f, 1f, 0f);
        // The group starts invisible, 30 units lower than centre, and the 0.3 s bounce moveBy of
        // -30 lands it centred as it fades in. Half the scaled size is subtracted, e.g. a 600-wide
        // background at 0.6 scale gives x = 375 - 180 = 195.
        overlay.setPosition(worldWidth / 2f - overlay.getWidth() / 2f * overlay.getScaleX(), worldHeight / 2f - overlay.getHeight() / 2f * overlay.getScaleY() + 30f);

        overlay.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(0f, -30f, 0.3f, Interpolation.bounce),
                        Actions.fadeIn(0.3f)
                )));

        // Children start transparent and fade in staggered: title and subtitle from 0.1333 s to
        // 0.5333 s, the rate button from 0.466 s to 0.766 s and the later button from 0.6 s to 0.9
        // s, both buttons also growing from 0.9 to full scale.
        titleIcon.setColor(1f, 1f, 1f, 0f);
        titleIcon.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.fadeIn(0.4f))));

        subtitleIcon.setColor(1f, 1f, 1f, 0f);
        subtitleIcon.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.fadeIn(0.4f))));

        rateButton.setScale(0.9f);
        rateButton.setColor(new Color(1f, 1f, 1f, 0f));
        rateButton.addAction(Actions.sequence(Actions.delay(0.466f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, 0.3f))));

        laterButton.setScale(0.9f);
        laterButton.setColor(new Color(1f, 1f, 1f, 0f));
        laterButton.addAction(Actions.sequence(Actions.delay(0.6f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // The screen underneath is rendered first, then dimmed, then this stage is drawn over it
        // without clearing.
        previousScreen.render(delta);
        shapeRenderer.setProjectionMatrix(camera.combined);
        // Eases per frame, not per delta: pow3Out at 0.1 gives 0.271, so each frame closes 27.1%
        // of the gap to 0.5, e.g. 0 to 0.1355 to 0.2343; once past 0.49 the value snaps to 0.5.
        if (overlayAlpha < 0.49f) {
            overlayAlpha = Interpolation.pow3Out.apply(overlayAlpha, 0.5f, 0.1f);
        } else {
            overlayAlpha = 0.5f;
        }

        // Blending is enabled only around the rectangle so its alpha darkens the screen underneath
        // instead of painting it solid black.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0f, 0f, 0f, overlayAlpha);
        shapeRenderer.rect(0, 0, worldWidth, worldHeight);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        // Back acts like the later button but logs rate_click with type back.
        Sound.playClick();

        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            if (previousScreen != null) {
                eventMap.put("name", previousScreen.toString());
            }
            eventMap.put("type", "back");
            eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
            eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
            game.eventTracker.logEvent("rate_click", eventMap, false);
        } catch (Exception ignored) {

        }

        switchTo(previousScreen);
        // Returning false keeps the stage's key-up handler from calling Gdx.app.exit(); this screen
        // only returns to previousScreen.
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The shape renderer belongs to this screen and is disposed after the base stage and
        // batch.
        shapeRenderer.dispose();
    }

    /**
     * RATE_SCREEN keys this screen's ads and menu event and prefixes its button events.
     */
    @Override
    public BaseScreen.ScreenType getScreenType() {
        return ScreenType.RATE_SCREEN;
    }
}
