/*
 * Shows a fading app icon while the remaining assets load, then settles analytics consent and goes
 * straight into play. The constructor runs Startup.init and sizes the icon, and reportMenuOpened
 * fetches the icon and starts sounds and startup work. Each render frame draws the icon and polls
 * the asset manager until serviceManager.loadAll succeeds. Once the event tracker is ready it
 * checks consent, and then calls requestConsent exactly once. The launcher runnable, run directly
 * or from ConsentScreen, picks the level to resume, sets the shared Colors palette and switches
 * screens.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.Startup;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

import java.util.HashMap;

public class SplashScreen extends BaseScreen {

    /**
     * fadeAlpha starts at 0 and climbs toward 1 each frame. iconWidth and iconHeight are in world
     * units.
     */
    private float iconWidth, iconHeight, fadeAlpha = 0;
    private TextureRegion iconRegion;
    /**
     * loaded turns true once loadAll succeeds, consentChecked once the tracker is ready, and
     * launched once requestConsent runs; after that, render draws nothing.
     */
    private boolean loaded, launched, consentChecked;

    public SplashScreen(GameApp game) {
        super(game);
        Startup.init(game);
        // The icon is square, a quarter of the world width, and render centres it on screen.
        iconWidth = worldWidth * 0.25f;
        iconHeight = iconWidth;
    }

    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();
        // The load atlas must already be in the asset manager at this point, because get is used
        // rather than queued loading.
        iconRegion = game.assetManager.get("atlas/AtlasLoad.atlas", TextureAtlas.class).findRegion("icon");
        Startup.start(game);

        // prepare sounds
        Sound.init(game);

        // increment session count
        try { Prefs.setValue("session_count", Prefs.getValue("session_count") + 1); } catch (Exception e) { /* ignored */ }
    }

    /**
     * Renders every frame.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta) {
        if (!launched) {

            Gdx.gl.glClearColor(Colors.backgroundColor.r, Colors.backgroundColor.g, Colors.backgroundColor.b, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // camera and sprite batch
            camera.update();
            batch.setProjectionMatrix(camera.combined);

            // Draw stage
            stage.act(delta);

            // Moves alpha 5% of the remaining gap toward 1 each frame (0, 0.05, 0.0975, and so
            // on), so the fade speed depends on frame rate.
            fadeAlpha = Interpolation.linear.apply(fadeAlpha, 1, 0.05f);

            batch.begin();
            batch.setColor(1, 1, 1, fadeAlpha);
            // The icon is drawn before stage.draw, so stage actors sit over it.
            batch.draw(iconRegion, worldWidth / 2 - iconWidth / 2, worldHeight / 2 - iconHeight / 2,
                    iconWidth, iconHeight);
            batch.end();

            stage.draw();

            // Load in other assets
            try {

                // wait for assets in other atlases to finish loading
                if (game.assetManager.update() && !loaded) {
                    // loaded stays false until loadAll succeeds, so loadAll is retried on later
                    // frames until then. After success it and loadSounds are not called again.
                    loaded = game.serviceManager.loadAll(game);
                    if (loaded) Sound.loadSounds(game);
                }

            } catch (Exception e) {
                // wait until next frame to get assets
                return;
            }

            // make sure that consent is set
            if (!consentChecked && game.eventTracker.isReady()) {
                // Set before the stored-consent check so this block runs only on the first frame
                // the tracker is ready.
                consentChecked = true;
                if (Prefs.hasKey("granted_consent")) {
                    game.eventTracker.setConsentGranted(false); // previous consent
                }
            }

            // Launch
            if (loaded && !launched) {
                // Launch waits for both loaded assets and the consent check; requestConsent sets
                // launched, so this fires once.
                if (consentChecked) requestConsent();
            }
        }
    }

    /**
     * Runs on the render thread, either posted by requestConsent or handed to ConsentScreen, and
     * every path ends by setting a new screen.
     */
    Runnable launcher = new Runnable() {
        @Override
        public void run() {

            // launch local push daily challenge if pending
            if (GameApp.localPushPending) {
                // Cleared before switching, so the pending flag is consumed only once.
                GameApp.localPushPending = false;
                setScreen(new DailyChallengeScreen(game, -1, -1));
                return;
            }


            // continue after the last played levelpack/level
            int lastPack = (int) Prefs.getValue("last_lp");
            int lastLevel = (int) Prefs.getValue("last_lv");
            // A negative pack or level means there is no last level to resume, so the fallback
            // search below runs instead.
            if (lastLevel >= 0 && lastPack >= 0) {
                boolean showLastLevelpack;
                // A solved last level advances. For example, pack 2 at its last level moves to
                // pack 3 level 0. Pack 29 at its last level has nowhere to go, so the fallback
                // below picks the level instead.
                if (Prefs.hasKey("level_solved_" + lastPack + "_" + lastLevel)) {
                    // show next level
                    if (lastLevel + 1 >= LevelInfo.PACK_LEVELS) {
                        if (lastPack + 1 < 30) {
                            lastPack++;
                            showLastLevelpack = true;
                            lastLevel = 0;
                        } else {
                            lastLevel = 0;
                            showLastLevelpack = false;
                        }
                    } else {
                        lastLevel++;
                        showLastLevelpack = true;
                    }
                } else {
                    // An unsolved last level is reopened as it is.
                    showLastLevelpack = true;
                }

                if (showLastLevelpack) {
                    // LevelInfo is built before lastPack is wrapped below, so it keeps the
                    // unwrapped pack number.
                    LevelInfo levelInfo = new LevelInfo(lastPack, lastLevel, LevelInfo.PACK_LEVELS);
                    levelInfo.load(game);

                    // set the colors of the level pack's palette
                    if (lastPack >= game.serviceManager.levelPalettes.length)
                        lastPack = (lastPack % game.serviceManager.levelPalettes.length);
                    // Path, dot and base colours all share the pack's palette entry. The light and
                    // dark shades add or subtract 0.156 on each RGB channel and keep alpha.
                    Colors.pathColor = Colors.palette[lastPack];
                    Colors.dotColor = Colors.palette[lastPack];
                    Colors.baseColor = Colors.palette[lastPack];
                    Colors.lightColor = new Color(Colors.baseColor).add(0.156f, 0.156f, 0.156f, 0);
                    Colors.darkColor = new Color(Colors.baseColor).add(-0.156f, -0.156f, -0.156f, 0);
                    Colors.lineColor = new Color(Colors.defaultColor);
                    Colors.backgroundColor = Color.WHITE;

                    // launch screen
                    GameplayScreen screen = new GameplayScreen(game, levelInfo, true);
                    setScreen(screen);
                    // The app-launch interstitial is skipped while the "is_not_first" key is
                    // absent.
                    if (game.adManager != null && Prefs.hasKey("is_not_first")) {
                        game.adManager.showInterstitial("appLaunch");
                    }
                    return;
                }
            }

            // otherwise the first unsolved level of the last opened level pack
            int levelpack = 0;
            // Takes the highest pack reached by consecutive open keys from 1 up to 29. With packs
            // 1 and 2 open but not 3, levelpack is 2; pack 0 needs no key.
            for (int i = 1; i < 30 && Prefs.hasKey("levelpack_open_" + i); i++) {
                levelpack = i;
            }
            int level = 0;
            // Picks the first unsolved level in that pack; if all are solved, level stays 0.
            for (int i = 0; i < LevelInfo.PACK_LEVELS; i++) {
                if (Prefs.hasKey("level_solved_" + levelpack + "_" + i))
                    continue;
                level = i;
                break;
            }

            // set the colors of the level pack's palette
            int paletteIndex = levelpack;
            if (paletteIndex >= game.serviceManager.levelPalettes.length)
                paletteIndex = (paletteIndex % game.serviceManager.levelPalettes.length);
            Colors.pathColor = Colors.palette[paletteIndex];
            Colors.dotColor = Colors.palette[paletteIndex];
            Colors.baseColor = Colors.palette[paletteIndex];
            Colors.lightColor = new Color(Colors.baseColor).add(0.156f, 0.156f, 0.156f, 0);
            Colors.darkColor = new Color(Colors.baseColor).add(-0.156f, -0.156f, -0.156f, 0);
            Colors.lineColor = new Color(Colors.defaultColor);
            Colors.backgroundColor = Color.WHITE;

            // launch screen
            LevelInfo levelInfo = new LevelInfo(levelpack, level, LevelInfo.PACK_LEVELS);
            levelInfo.load(game);
            // Pack 0 level 0 opens the tutorial instead of normal gameplay.
            if (level == 0 && levelpack == 0) {
                setScreen(new TutorialScreen(game, levelInfo));
            } else {
                GameplayScreen screen = new GameplayScreen(game, levelInfo, true);
                setScreen(screen);
                if (game.adManager != null && Prefs.hasKey("is_not_first")) {
                    game.adManager.showInterstitial("appLaunch");
                }
            }
        }
    };

    private void requestConsent() {
        launched = true;
        // The consent screen shows only when the tracker asks and no answer is stored; the
        // launcher is passed along to run afterwards.
        if (game.eventTracker.needsConsent() &&
                !Prefs.hasKey("granted_consent")) { // request consent
            setScreen(new ConsentScreen(game, launcher));
        } else {
            // When no prompt is needed, the key is stored so later launches skip this step.
            if (!Prefs.hasKey("granted_consent")) {
                Prefs.setValue("granted_consent", true);
                game.eventTracker.setConsentGranted(false);
            }
            // Posting defers the launcher until after the current frame, rather than switching
            // screens in the middle of render.
            Gdx.app.postRunnable(launcher);
        }
    }

    @Override
    public boolean onBackPressed() {
        // do nothing
        return false;
    }

    @Override
    public void onPurchaseCallback(HashMap<String, String> result) {
        super.onPurchaseCallback(result);

        // Reacts only to a successful purchase whose value is "remove_ads".
        if (result != null && result.containsKey("success") && result.get("success").equals("1") &&
                result.containsKey("value") && result.get("value").equals("remove_ads")) {
            if (game.eventTracker != null) {
                game.eventTracker.logEvent("remove_ads", null, false);
            }
            game.paused = true;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // clean up
        if (game.assetManager.isLoaded("atlas/AtlasLoad.atlas")) {
            // Guarded by isLoaded because AssetManager.unload throws for an asset that is not
            // loaded.
            game.assetManager.unload("atlas/AtlasLoad.atlas");
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SPLASH_SCREEN;
    }
}
