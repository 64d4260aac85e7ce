/*
 * Shows a list of settings links under a title bar, grows the list out of a given point, and
 * returns to the screen it was opened over on Done or back. The constructor records the current
 * screen, builds the actors once and plays the entry animation. setParent reuses the same instance
 * over another screen by resetting the return target and replaying that animation. One click
 * listener maps each button to a logged event plus a purchase, link or email action, and purchase
 * results are passed on to the screen beneath.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.model.Colors;

import java.util.HashMap;

/**
 * The Android settings screen the menu button opens over the current screen: review, remove
 * ads, restore purchases, contact, privacy policy and terms, debug switches, and Done back to that screen. It is
 * built once and shared by every screen, so leaving it keeps it whole.
 */
public class SettingsScreen extends BaseScreen implements BaseScreen.ScreenCallback {
    /**
     * Draws the title bar's filled shapes each frame; the constructor turns on its automatic shape
     * type.
     */
    private final ShapeRenderer shapes = new ShapeRenderer();
    /**
     * The point the list scales up from, in the same coordinates as the list's position.
     */
    private final float originX, originY;
    private TitleBar panel;
    private VerticalGroup root;
    private TextButton doneButton, rateButton, removeAdsButton, restoreButton, contactButton, policyButton, termsButton;

    public SettingsScreen(final GameApp game, float x, float y) {
        super(game);
        shapes.setAutoShapeType(true);
        originX = x;
        originY = y;
        // Read before buildUi, so Done and back return to whatever screen was showing when
        // settings opened.
        previousScreen = game.getScreen();
        buildUi();
        animateIn();
    }

    @Override
    public void buildUi() {
        panel = new TitleBar(game, LocaleStrings.settingsText);
        panel.pack();
        TextButton.TextButtonStyle doneStyle = new TextButton.TextButtonStyle();
        doneStyle.font = game.serviceManager.titleFont;
        doneStyle.fontColor = Colors.titleText;
        doneButton = new TextButton(LocaleStrings.doneText, doneStyle);
        // Anchored by its right edge 20 units in from the bar's preferred width, and centred on
        // the bar's height.
        doneButton.setPosition(panel.getPrefWidth() - 20, panel.getPrefHeight() / 2, Align.right);
        panel.addActor(doneButton);

        TextButton.TextButtonStyle linkStyle = new TextButton.TextButtonStyle();
        linkStyle.font = game.serviceManager.bodyFont;
        linkStyle.fontColor = Colors.linkText;
        // While a link is pressed, its text takes the settings background colour.
        linkStyle.downFontColor = Colors.settingsBackground;
        root = new VerticalGroup();
        root.space(40);
        rateButton = link(LocaleStrings.writeReviewText, linkStyle);
        removeAdsButton = link(LocaleStrings.removeAdsText, linkStyle);
        restoreButton = link(LocaleStrings.restorePurchasesText, linkStyle);
        contactButton = link(LocaleStrings.contactUsText, linkStyle);
        policyButton = link(LocaleStrings.privacyPolicyText, linkStyle);
        termsButton = link(LocaleStrings.termsOfUseText, linkStyle);
        // The remove-ads link is hidden whenever game.paused is true; setParent and
        // onPurchaseCallback recompute this.
        removeAdsButton.setVisible(!game.paused);
        if (GameApp.debugMode) {
            debugRows(linkStyle);
        }
        // The world's y runs down the screen: the first item is laid out last, nearest the title bar.
        root.reverse();
        root.pack();
        // Placed by its bottom-centre point: centred across the world, 60 units beyond the title
        // bar's preferred height.
        root.setPosition(worldWidth / 2, panel.getPrefHeight() + 60, Align.bottom | Align.center);

        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One listener serves every button, so the clicked button is found by comparing
                // the listener's actor. Each event name is the screen type plus a suffix, for
                // example SETTINGS_ANDROID_SCREEN_btn_rate.
                Actor target = event.getListenerActor();
                String type = getScreenType().name();
                if (target == doneButton) {
                    game.eventTracker.logEvent(type + "_btn_back");
                    onBackPressed();
                } else if (target == rateButton) {
                    game.eventTracker.logEvent(type + "_btn_rate");
                    // The web page opens only as a fallback; when the native rating flow is
                    // available, this branch only logs the event.
                    if (!game.eventTracker.isNativeRateAvailable()) {
                        Gdx.net.openURI(GameApp.rateUrl);
                    }
                } else if (target == removeAdsButton) {
                    game.eventTracker.logEvent(type + "_btn_remove_ads");
                    game.purchases.purchaseRemoveAds();
                } else if (target == restoreButton) {
                    game.eventTracker.logEvent(type + "_btn_restore");
                    game.purchases.restorePurchases();
                } else if (target == contactButton) {
                    game.eventTracker.logEvent(type + "_btn_contact");
                    game.eventTracker.sendEmail(GameApp.contactEmail, "Draw Single Stroke Support", "");
                } else if (target == policyButton) {
                    game.eventTracker.logEvent(type + "_btn_policy");
                    Gdx.net.openURI(GameApp.privacyUrl);
                } else if (target == termsButton) {
                    game.eventTracker.logEvent(type + "_btn_terms");
                    Gdx.net.openURI(GameApp.termsUrl);
                }
            }
        };
        for (TextButton button : new TextButton[]{doneButton, rateButton, removeAdsButton, restoreButton, contactButton, policyButton, termsButton}) {
            button.addListener(listener);
        }
    }

    /** In debug mode, as on the other platforms' pages: the fast-level switch and the language of the next start. */
    private void debugRows(TextButton.TextButtonStyle style) {
        // The label is read back from Prefs after each toggle, so it always shows the stored
        // value.
        final TextButton fastLevel = link(Prefs.getBoolean("debug") ? "fast level ON" : "fast level OFF", style);
        fastLevel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Prefs.putBoolean("debug", !Prefs.getBoolean("debug"));
                fastLevel.setText(Prefs.getBoolean("debug") ? "fast level ON" : "fast level OFF");
            }
        });
        // A negative stored index shows the first locale.
        final TextButton language = link("language " + LocaleStrings.LOCALES[Math.max(0, (int) Prefs.getNumber("_locale"))], style);
        language.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Moves to the next locale and wraps to 0 past the end: with three locales, 2 goes
                // to 0. Only the stored value changes, and the toast asks for a restart.
                int value = (int) Prefs.getNumber("_locale") + 1;
                if (value < 0 || value >= LocaleStrings.LOCALES.length) {
                    value = 0;
                }
                Prefs.putNumber("_locale", value);
                language.setText("language " + LocaleStrings.LOCALES[value]);
                game.eventTracker.showToast("!!!!!!!!restart game!!!!!!!!!");
            }
        });
    }

    /**
     * Appending to root is a side effect, so root must exist before any call; rows keep call order
     * until reverse() runs.
     */
    private TextButton link(String text, TextButton.TextButtonStyle style) {
        TextButton button = new TextButton(text, style);
        root.addActor(button);
        return button;
    }

    /** The list grows out of the menu button that opened the screen. */
    @Override
    public void animateIn() {
        stage.addActor(panel);
        stage.addActor(root);
        // The origin is in the list's local coordinates, so the screen point is offset by the
        // list's position: origin 300 with the list at x 100 gives 200.
        root.setOrigin(originX - root.getX(), originY - root.getY());
        // Scaling a Group's children requires transform to be on.
        root.setTransform(true);
        root.setScale(0.2f);
        // The list starts at one fifth size and fully transparent, then scales and fades to full
        // together over 0.25 seconds.
        root.getColor().a = 0;
        root.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.25f), Actions.fadeIn(0.25f)));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        stage.act(delta);
        shapes.setProjectionMatrix(camera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        // The panel's shapes are drawn before stage.draw, so the buttons appear on top of them.
        panel.render(shapes);
        shapes.end();
        stage.draw();
    }

    /**
     * Reuses this instance over another screen: a new return target, a refreshed remove-ads link
     * and the entry animation again.
     */
    @Override
    public void setParent(BaseScreen screen) {
        previousScreen = screen;
        removeAdsButton.setVisible(!game.paused);
        animateIn();
    }

    @Override
    public void onPurchaseCallback(HashMap<String, String> params) {
        super.onPurchaseCallback(params);
        // Passes the result on so the screen underneath can react too, then updates the remove-ads
        // link.
        if (previousScreen != null) {
            previousScreen.onPurchaseCallback(params);
        }
        removeAdsButton.setVisible(!game.paused);
    }

    @Override
    public boolean onBackPressed() {
        showScreen(previousScreen);
        return false;
    }

    /** Shared by every screen: kept whole when it is left. */
    @Override
    public void dispose() {
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SETTINGS_ANDROID_SCREEN;
    }
}
