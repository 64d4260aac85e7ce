/*
 * Shared base for the game's screens: each instance owns a y-down orthographic camera over the
 * fixed world, a FitViewport, a SpriteBatch and a Stage built on them, and gives that stage the
 * input when shown. show() runs the entry sequence (streak rewards, input, ads, navigator, daily
 * bonus, then a one-time menu report), and render() clears, acts and draws the stage. Every screen
 * change goes through switchTo, which tells the navigator and hides this screen before the game
 * swaps screens. The stage turns back-key releases into onBackPressed calls and drops touches
 * while input is locked; subclasses supply getScreenType and override the empty hooks.
 */
package com.lanvivik.drawing.liner.screens;

import java.util.HashMap;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

/**
 * Базовый класс экрана
 */
public abstract class BaseScreen extends ScreenAdapter {
    /**
     * World size that every screen lays out in; the constructor reads these once, so changing them
     * later only affects screens built afterwards.
     */
    public static float worldWidth = 750.0F;
    public static float worldHeight = 1336.0F;

    public static float uiScaleX = 1.0F;
    public static float uiScaleY = 1.0F;
    /**
     * When true, render() skips the black clear so a screen can draw over what another screen
     * already drew this frame.
     */
    protected boolean skipClear;

    public BaseScreen previousScreen;
    private boolean inputLocked;
    /**
     * Starts true so the first show() reports the screen as opened; show() clears it when
     * reporting or when a daily bonus takes over.
     */
    protected boolean menuOpenPending = true;
    /**
     * Cleared by the base afterFirstDraw, so render() opens the batch for that hook only on the
     * first frame unless a subclass overrides it without calling super.
     */
    private boolean drawEnabled = true;

    protected OrthographicCamera camera;
    public Stage stage;
    protected Batch batch;
    protected FitViewport viewport;
    public GameApp game;

    public interface ScreenCallback {
        void setParent(BaseScreen newScreen);
    }

    public BaseScreen(GameApp game) {
        super();
        this.game = game;
        camera = new OrthographicCamera();
        // The true flag makes y grow downward from the top edge, so subclass positions count from
        // the top.
        camera.setToOrtho(true, worldWidth, worldHeight);
        viewport = new FitViewport(worldWidth, worldHeight, camera);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        stage = new Stage(viewport, batch) {
            // для обработки системной кнопки/клавиши бэка
            private int pendingKeyCode = -1;

            @Override
            public boolean keyDown(int keyCode) {
                // Key code 131 and BACK are armed on press, and any other key press disarms them,
                // so a back release only counts when it directly follows its own press on this
                // stage.
                if (keyCode == 131 || keyCode == Input.Keys.BACK) {
                    pendingKeyCode = keyCode;
                } else {
                    pendingKeyCode = -1;
                }
                return super.keyDown(keyCode);
            }

            @Override
            public boolean keyUp(int keyCode) {
                if (keyCode == 131 || keyCode == Input.Keys.BACK) {
                    // A release without a matching press here, such as one whose press reached the
                    // stage of the screen shown before, is ignored.
                    if(keyCode == pendingKeyCode) {
                        pendingKeyCode = -1;
                        // When onBackPressed() returns true, the stage calls Gdx.app.exit(). Screens
                        // that handle back themselves return false.
                        if(onBackPressed()){
                            Gdx.app.exit();
                        }
                    }
                    // Back-key releases are never passed to super, so the stage's actors do not
                    // receive them.
                    return false;
                } else {
                    return super.keyUp(keyCode);
                }
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // A locked screen reports touches as unhandled and delivers nothing to actors; the
                // drag and release overrides follow the same rule, while keys are not locked.
                return BaseScreen.this.isInputLocked() ? false : super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return BaseScreen.this.isInputLocked() ? false : super.touchDragged(screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return BaseScreen.this.isInputLocked() ? false : super.touchUp(screenX, screenY, pointer, button);
            }
        };
        stage.addListener(GameApp.stageDebug);
        stage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void show() {
        // Runs on each show, resume() included, except on the splash and consent screens.
        if (getScreenType() != ScreenType.SPLASH_SCREEN && getScreenType() != ScreenType.CONSENT_SCREEN) {
            game.checkStreakRewards();
        }

        if (Gdx.input != null) {
            // The null check lets show() skip input setup when no input backend exists.
            Gdx.input.setInputProcessor(stage);
        }

        if (game.adManager != null) {
            game.adManager.showBanner(this.getScreenType().toString());
            // The medium rectangle ad is requested only when GameApp.extendedTracking is set; both
            // ads are keyed by the screen type's text.
            if (GameApp.extendedTracking) game.adManager.showMrec(getScreenType().toString());
        }

        if (game.navigator != null) {
            game.navigator.showScreen(this);
        }

        if (getScreenType() != ScreenType.SPLASH_SCREEN
                && getScreenType() != ScreenType.CROSS_PROMO && getScreenType() != ScreenType.TUTORIAL_SCREEN
                && getScreenType() != ScreenType.WIN_SCREEN && getScreenType() != ScreenType.CONSENT_SCREEN) {
            // The daily bonus is offered except on splash, cross-promo, tutorial, win and consent
            // screens; when showIfAvailable returns true, clearing menuOpenPending skips this
            // screen's menu report.
            if (DailyBonusScreen.showIfAvailable(game)) {
                menuOpenPending = false;
            }
        }

        if (menuOpenPending) {
            // The flag is cleared before reporting, so repeated show() calls (resume() runs it again)
            // report at most once while the flag stays false.
            menuOpenPending = false;
            reportMenuOpened();
        }

    }

    public void buildUi() {

    }

    public abstract ScreenType getScreenType();

    /**
     * Hook called between batch begin and end on the first rendered frame; the base version clears
     * drawEnabled so it runs only once.
     */
    public void afterFirstDraw(Batch batch) {
        drawEnabled = false;

    }

    @Override
    public void render(float delta) {
        // Clearing comes before anything is drawn, so skipClear screens keep whatever was rendered
        // underneath earlier in the frame.
        if (!skipClear) {
            Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        camera.update();
        // The projection is refreshed every frame because resize() can move the camera through
        // viewport.update.
        this.batch.setProjectionMatrix(this.camera.combined);
        this.stage.act(delta);
        if (this.drawEnabled) {
            this.batch.begin();
            afterFirstDraw(this.batch);
            this.batch.end();
        }

        // The stage draws last, above anything afterFirstDraw put in the batch.
        this.stage.draw();

    }

    public void animateIn() {

    }

    /** Called after a purchase or an ad setting changed; screens showing either refresh. */
    public void refreshUi() {
    }

    /** Called as the screen is left, for screens that hold previews. */
    public void resetButtons() {
    }

    /** Runs and draws one frame, as for a screen shown under an overlay. */
    public void act(float delta) {
        render(delta);
    }

    /** Draws the screen's own content between the batch's begin and end; nothing by default. */
    public void draw(Batch batch) {
    }

    public void drawContent(Batch batch) {
        draw(batch);
    }

    // The same switch under the names the screens call it by.
    public void changeScreen(BaseScreen screen) {
        switchTo(screen);
    }

    public void setScreen(BaseScreen screen) {
        switchTo(screen);
    }

    public void showScreen(BaseScreen screen) {
        switchTo(screen);
    }

    public void switchScreen(BaseScreen screen) {
        switchTo(screen);
    }

    public void navigateTo(BaseScreen screen) {
        switchTo(screen);
    }

    /** The menu overlay opens over this screen. */
    public void showOverlay(BaseScreen overlay) {
        // previousScreen is set before switching so the overlay knows which screen it was opened
        // over.
        overlay.previousScreen = this;
        switchTo(overlay);
    }

    /**
     * Every navigation alias above ends here.
     */
    public void switchTo(BaseScreen screen) {
        // navigator receives the outgoing screen before hide() and setScreen run.
        if (game.navigator != null) {
            game.navigator.replaceScreen(game.getScreen(), screen);
        }
        hide();
        game.setScreen(screen);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        viewport.setScreenWidth(width);
        viewport.setScreenHeight(height);
        // The true argument centres the camera on the world; FitViewport keeps the world's aspect
        // and letterboxes the rest of the window.
        viewport.update(width, height, true);
    }

    /**
     * The default true makes the stage exit the app on back; screens that handle back themselves
     * return false.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Shows an interstitial keyed by the screen type, then logs MENU_OPENED with the enum name as
     * ID.
     */
    public void reportMenuOpened() {
        if (game.adManager != null) {
            game.adManager.showInterstitial(getScreenType().toString());
        }

        HashMap eventMap = new HashMap();
        eventMap.put("ID", getScreenType().name());
        game.eventTracker.logEvent("MENU_OPENED", eventMap, false);
    }

    @Override
    public void resume() {
        super.resume();

        // resume() re-runs the whole show() sequence, so input, ads and the navigator are set
        // again.
        show();
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    public void setInputLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
    }

    /**
     * Acts only when the map has success equal to "1" and a sku; the ad-removal sku turns ads off
     * and sets game.paused, and any other sku is looked up by linear search in GameApp.hintTexts.
     */
    public void onPurchaseCallback(HashMap<String, String> map) {
        Logger.log("callback at " + getScreenType().toString());
        Logger.log("map " + (map == null ? "null" : map.toString()));
        if (map != null && map.containsKey("success") && "1".equals(map.get("success"))) {
            if (map.containsKey("sku")) {
                String sku = map.get("sku");
                Logger.log(" find sku = " + sku);
                if (sku.equals(GameApp.removeAdsSku)) {// отключить рекламу
                    game.adManager.setAdsEnabled(false);
                    game.paused = true;
                } else {// найти набор уровней по sku и открыть его
                    // index stays -1 when no entry equals the sku, and only a positive index
                    // writes the flag, e.g. a match at 3 stores levelpack_open_3 as true.
                    int index = -1;
                    for (int i = 0; i < GameApp.hintTexts.length; i++) {
                        if (GameApp.hintTexts[i].equals(sku)) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        Logger.log(" unlock " + index);
                        Prefs.putBoolean("levelpack_open_" + index, true);
                    }
                }

                // The purchase event is logged for both branches, including a sku that matched
                // nothing.
                HashMap eventMap = new HashMap();
                eventMap.put("sku", sku);
                game.eventTracker.logEvent("INAPP_PURCHASED", eventMap, false);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        stage.dispose();
        // The stage was handed this batch, so it leaves disposing it to the screen.
        batch.dispose();
    }

    /**
     * The constants' names and text serve as ad placement and analytics IDs, and show() tests
     * several of them to skip rewards, bonuses and reports.
     */
    public enum ScreenType {
        GAME_SCREEN,
        SPLASH_SCREEN,
        CROSS_PROMO,
        WIN_SCREEN,
        DAILY_SCREEN,
        LEVELPACK_SCREEN,
        LEVEL_SCREEN,
        DAILY_CHALLENGE,
        TUTORIAL_SCREEN,
        RATE_SCREEN,
        SETTINGS_ANDROID_SCREEN,
        SETTINGS_IOS_SCREEN,
        DIALOG_SCREEN,
        SHOW_REWARDED_SCREEN,
        HELP_SCREEN,
        BUY_LEVELPACK_SCREEN,
        SETTINGS_IPAD_SCREEN,
        AD_SCREEN,
        LOAD_SCREEN,
        CONSENT_SCREEN;
    }
}
