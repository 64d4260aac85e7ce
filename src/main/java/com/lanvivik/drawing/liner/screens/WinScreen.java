package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.twin.Gdx;
import com.badlogic.gdx.twin.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.twin.Batch;
import com.badlogic.gdx.twin.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.twin.ShapeRenderer;
import com.badlogic.gdx.twin.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.twin.Actions;
import com.badlogic.gdx.twin.RepeatAction;
import com.badlogic.gdx.twin.Image;
import com.badlogic.gdx.twin.Label;
import com.badlogic.gdx.twin.TextButton;
import com.badlogic.gdx.twin.ClickListener;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.util.GamePrefs;
import com.lanvivik.drawing.liner.util.GameUtils;
import com.lanvivik.drawing.liner.util.SoundManager;

/**
 * Popup shown over the screen that was active when it was built. Building it records the level as
 * solved, may unlock the next pack and checks achievement tiers.
 */
public class WinScreen extends BaseScreen {

    private com.badlogic.gdx.f.a.b.n panel;
    private Label hintLabel;
    private TextButton playButton;
    private TextButton levelButton;
    private com.badlogic.gdx.f.a.b.n stageGroup;
    private Image icon;
    private ParticleEffectPool.PooledEffect confetti;
    private Image spinner;
    private com.badlogic.gdx.f.a.c.f_2 emblem;
    private TextureRegion emblemRegion;
    private com.badlogic.gdx.f.a.b_2 glow;
    private boolean hasLabel;
    private ParticleEffectPool confettiSheet;
    private LevelInfo level;
    private ShapeRenderer shapes;
    private float fadeAlpha;

    public WinScreen(GameApp game, final LevelInfo level) {
        super(game);

        // GameApp.fitsScreen is static, and this constructor only ever clears it, never sets it. A
        // paused game or an ad manager that is not ready therefore also affects later screens that
        // read it.
        if (game.paused)  {
            GameApp.fitsScreen = false;
        } else if (!game.adManager.isReady()) {
            GameApp.fitsScreen = false;
        }

        // The wide emblem pair is used only while fitsScreen is still true after the checks above.
        if (GameApp.fitsScreen) {
            emblem = game.serviceManager.wideEmblem;
            emblemRegion = game.serviceManager.wideEmblemRegion;
        } else {
            emblem = game.serviceManager.narrowEmblem;
            emblemRegion = game.serviceManager.narrowEmblemRegion;
        }

        confettiSheet = new ParticleEffectPool(game.serviceManager.confettiTexture, 1, 2);

        this.level = level;
        shapes = new ShapeRenderer();
        shapes.a(true);
        // render draws previousScreen first and dims it, so this screen must not clear what was
        // drawn beneath it.
        skipClear = true;
        // Captured before any setScreen call. render and the coin-award action both use it and
        // expect it to be non-null.
        previousScreen = game.getScreen();

        // Only a level's first solve carries the prize: the solved key is written below.
        hasLabel = !GamePrefs.getBoolean("level_solved_" + level.getPack() + "_" + level.getLevel());
        buildUi();
        animateIn();

        // Key format "level_solved_<pack>_<level>". checkAchievements and the continue button's
        // skip loop read the same format.
        GamePrefs.putBoolean("level_solved_" + level.getPack() + "_" + level.getLevel(), true);
        // Daily levels never overwrite the last played pack and level.
        if (!level.isDaily()) {
            GamePrefs.putLong("last_lp", level.getPack());
            GamePrefs.putLong("last_lv", level.getLevel());
        }
        // Solving the last index of a pack (for example level 25 with a count of 26) unlocks pack
        // + 1. "animation" is written only on the first unlock, so solving the last level again
        // does not change it.
        if (level.getLevel() + 1 >= level.getLevelCount()) {
            if (!GamePrefs.getBoolean("levelpack_open_" + (level.getPack() + 1))) {
                GamePrefs.putBoolean("levelpack_open_" + (level.getPack() + 1), true);
                GamePrefs.putLong("animation", level.getPack() + 1);
            }
        }

        checkAchievements();
    }

    /**
     * Only the highest tier that cnt reaches is checked in one call. Lower tiers are not set by
     * the same call. Once the top tier key is set, the scan is skipped entirely.
     */
    private void checkAchievements() {
        int cnt;
        if (level.isDaily()) {
            if (!GamePrefs.getBoolean("m_daily_30")) {
                cnt = 0;
                // daily levels are stored under packs 1000..1011
                for (int j = 1000; j < 1012; j++) {
                    // Level indices 0..30 of each of the 12 packs, so 372 keys are read. Solved
                    // levels outside this range are not counted.
                    for (int i = 0; i < 31; i++) {
                        if (GamePrefs.getBoolean("level_solved_" + j + "_" + i)) {
                            cnt++;
                        }
                    }
                }

                if (cnt >= 30) {
                    if (!GamePrefs.getBoolean("m_daily_30")) {
                        GamePrefs.putBoolean("m_daily_30", true);
                        game.eventTracker.logEvent("m_daily_30", null, false);
                    }
                } else if (cnt >= 15) {
                    if (!GamePrefs.getBoolean("m_daily_15")) {
                        GamePrefs.putBoolean("m_daily_15", true);
                        game.eventTracker.logEvent("m_daily_15", null, false);
                    }
                } else if (cnt >= 10) {
                    if (!GamePrefs.getBoolean("m_daily_10")) {
                        GamePrefs.putBoolean("m_daily_10", true);
                        game.eventTracker.logEvent("m_daily_10", null, false);
                    }
                } else if (cnt >= 5) {
                    if (!GamePrefs.getBoolean("m_daily_5")) {
                        GamePrefs.putBoolean("m_daily_5", true);
                        game.eventTracker.logEvent("m_daily_5", null, false);
                    }
                } else if (cnt >= 3) {
                    if (!GamePrefs.getBoolean("m_daily_3")) {
                        GamePrefs.putBoolean("m_daily_3", true);
                        game.eventTracker.logEvent("m_daily_3", null, false);
                    }
                }
            }
        } else {
            if (!GamePrefs.getBoolean("m_level_finished_200")) {
                cnt = 0;
                // Packs 0..29 with level indices 0..25, so 780 keys are read. Levels beyond index
                // 25 or pack 29 are not counted.
                for (int j = 0; j < 30; j++) {
                    for (int i = 0; i < 26; i++) {
                        if (GamePrefs.getBoolean("level_solved_" + j + "_" + i)) {
                            cnt++;
                        }
                    }
                }

                if (cnt >= 200) {
                    if (!GamePrefs.getBoolean("m_level_finished_200")) {
                        GamePrefs.putBoolean("m_level_finished_200", true);
                        game.eventTracker.logEvent("m_level_finished_200", null, false);
                    }
                } else if (cnt >= 140) {
                    if (!GamePrefs.getBoolean("m_level_finished_140")) {
                        GamePrefs.putBoolean("m_level_finished_140", true);
                        game.eventTracker.logEvent("m_level_finished_140", null, false);
                    }
                } else if (cnt >= 100) {
                    if (!GamePrefs.getBoolean("m_level_finished_100")) {
                        GamePrefs.putBoolean("m_level_finished_100", true);
                        game.eventTracker.logEvent("m_level_finished_100", null, false);
                    }
                } else if (cnt >= 60) {
                    if (!GamePrefs.getBoolean("m_level_finished_60")) {
                        GamePrefs.putBoolean("m_level_finished_60", true);
                        game.eventTracker.logEvent("m_level_finished_60", null, false);
                    }
                } else if (cnt >= 40) {
                    if (!GamePrefs.getBoolean("m_level_finished_40")) {
                        GamePrefs.putBoolean("m_level_finished_40", true);
                        game.eventTracker.logEvent("m_level_finished_40", null, false);
                    }
                } else if (cnt >= 20) {
                    if (!GamePrefs.getBoolean("m_level_finished_20")) {
                        GamePrefs.putBoolean("m_level_finished_20", true);
                        game.eventTracker.logEvent("m_level_finished_20", null, false);
                    }
                } else if (cnt >= 10) {
                    if (!GamePrefs.getBoolean("m_level_finished_10")) {
                        GamePrefs.putBoolean("m_level_finished_10", true);
                        game.eventTracker.logEvent("m_level_finished_10", null, false);
                    }
                }
            }
        }
    }

    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();
        if (game.adManager != null) {
            game.adManager.sendEvent("game_complete");
        }
        game.eventTracker.logEvent("win_screen_shown", null, false);
    }

    @Override
    public void buildUi() {

        glow = new com.badlogic.gdx.f.a.b_2() {
            @Override
            public void a(float delta) {
                super.a(delta);
                g(v() + 0.3f);
            }

            @Override
            public void a(Batch batch, float parentAlpha) {
                batch.a(1, 1, 1, w().L * parentAlpha);
                batch.a(game.serviceManager.glowRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());
            }
        };
        glow.c(game.serviceManager.glowRegion.d(), game.serviceManager.glowRegion.e());
        glow.d(glow.m() / 2, glow.n() / 2);

        panel = new com.badlogic.gdx.f.a.b.n() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                float pcolor = batch.e();
                batch.a(1, 1, 1, w().L * parentAlpha);
                emblem.a(batch, k(), l(), m() * t(), n() * u());
                batch.a(pcolor);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                // K is at least GameApp.maxHeight when fitsScreen is set outside debug mode.
                // Otherwise it follows the emblem.
                if (GameApp.fitsScreen && !AppConfig.tablet) {
                    return Math.max(GameApp.maxHeight, emblem.e());
                }
                return emblem.e();
            }

            @Override
            public float L() {
                return emblem.f();
            }
        };
        panel.c(1);

        // nextFloat is scaled by the array length and truncated to pick an index, so winWords must
        // not be empty.
        final String winWord = LocaleStrings.winWords[(int)(GameUtils.getTimer().nextFloat() * (LocaleStrings.winWords.length))];
        hintLabel = new Label(winWord, new Label.LabelStyle(game.serviceManager.font, Color.c)) {

            @Override
            public void a(Batch batch, float parentAlpha) {
                float pcolor = batch.e();
                batch.a(1, 1, 1, w().L * parentAlpha);
                if (b().b == 0) {
                    batch.a(game.serviceManager.coinRegion, k() - game.serviceManager.coinRegion.d() + 5, l() + game.serviceManager.coinRegion.e() / 10.0f,
                            game.serviceManager.coinRegion.d(), game.serviceManager.coinRegion.e());
                    batch.a(game.serviceManager.coinRegion, a(16) - 5, l() + game.serviceManager.coinRegion.e() / 10.0f,
                            game.serviceManager.coinRegion.d() / 2, game.serviceManager.coinRegion.e() / 2,
                            game.serviceManager.coinRegion.d(), game.serviceManager.coinRegion.e(), -1, 1, 0);
                }
                batch.a(emblemRegion, k(), l(),
                        r(), s(), m(), n(), t(), u(), 0);
                batch.a(pcolor);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                // Kept 10 above the panel's K, so it changes whenever the panel's value does.
                return panel.K() + 10;
            }

            @Override
            public float L() {
                return emblemRegion.getRegionHeight();
            }
        };
        hintLabel.d(hintLabel.m() / 2, hintLabel.n() / 2);
        hintLabel.e(1);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.a = new com.badlogic.gdx.f.a.c.k(game.serviceManager.playRegion);
        style.m = game.serviceManager.buttonFont;
        style.n = Colors.normalColor;
        style.o = Colors.pressedColor;

        playButton = new TextButton(LocaleStrings.continueText, style);
        playButton.c(true);
        playButton.d(playButton.m() / 2, playButton.n() / 2);
        playButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                // Clicks do nothing until playButton.b().b is at most zero. GameApp.debugMode
                // bypasses this check.
                if (playButton.b().b <= 0 || GameApp.debugMode) {
                    SoundManager.init();
                    BaseScreen nextScreen;
                    if (level.isDaily()) {
                        nextScreen = new DailyChallengeScreen(game, level.getPack(), level.getLevel());
                    } else {
                        // skip levels of this pack that are already solved
                        int nlvl = level.getLevel() + 1;
                        while (nlvl < level.getLevelCount() && GamePrefs.getBoolean("level_solved_" + level.getPack() + "_" + nlvl)) {
                            nlvl++;
                        }

                        if (nlvl >= level.getLevelCount()) {
                            nextScreen = new LevelPackScreen(game);
                        } else {
                            LevelInfo li = new LevelInfo(level.getPack(), nlvl, level.getLevelCount());
                            li.load(game);
                            // The third argument is true only when continuing from pack 0, level
                            // 0.
                            nextScreen = new GameplayScreen(game, li, level.getPack() == 0 && level.getLevel() == 0);
                        }
                    }

                    // Any rate result other than NONE shows an ad. RATE then sets the RateScreen
                    // after nextScreen, so the rate prompt comes last.
                    RateScreen.RateResult r = RateScreen.checkRate(game);
                    if (r != RateScreen.RateResult.NONE) {
                        game.adManager.showAd();
                    }
                    setScreen(nextScreen);
                    if (r == RateScreen.RateResult.NONE) {
                        // "game_start" is sent only when no rate result applies, the next screen
                        // is gameplay, and "is_not_first" is set.
                        if (nextScreen.getScreenType() == ScreenType.GAME_SCREEN &&
                                game.adManager != null && GamePrefs.getBoolean("is_not_first")) {
                            game.adManager.sendEvent("game_start");
                        }
                    }
                    if (r == RateScreen.RateResult.RATE) {
                        setScreen(new RateScreen(game));
                    }

                    // getScreenType returns WIN_SCREEN, so the tracked name is
                    // "WIN_SCREEN_btn_continue".
                    game.eventTracker.logEvent(getScreenType().name() + "_btn_continue");
                }
            }

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                playButton.a(Colors.pressedColor);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                playButton.a(Colors.normalColor);
            }
        });

        TextButton.TextButtonStyle levelStyle = new TextButton.TextButtonStyle();
        levelStyle.m = game.serviceManager.levelButtonFont;
        levelStyle.n = Colors.levelNormalColor;
        levelStyle.o = Colors.levelPressedColor;

        levelButton = new TextButton(LocaleStrings.selectLevelText, levelStyle) {
            @Override
            public float L() {
                // GameApp.largeButtons doubles the inherited L value.
                return AppConfig.tablet ? super.L() * 2 : super.L();
            }
        };

        levelButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_select_level");
            }
        });
        levelButton.d(levelButton.m() / 2, levelButton.n() / 2);

        TextureRegion plainIcon = game.serviceManager.plainIconRegion;
        TextureRegion iconRegion = plainIcon;
        // hasLabel decides both the icon region here and whether the price label and coin award
        // apply further on.
        if (hasLabel) {
            iconRegion = game.serviceManager.labeledIconRegion;
        }
        icon = new Image(iconRegion) {
            @Override
            public void a(Batch batch, float parentAlpha) {
                if (!hasLabel) {
                    float alpha = Math.min(t(), 1.0f);

                    batch.a(1, 1, 1, w().L * alpha);
                    super.a(batch, parentAlpha);

                    // cross-fade the glow overlay against the icon
                    batch.a(1, 1, 1, alpha * (1 - w().L));
                    batch.a(game.serviceManager.iconGlowRegion, k(), l(), r(),
                            s(), m(), n(), t(), u(), 0);
                    batch.a(Color.c);
                } else {
                    super.a(batch, parentAlpha);
                }
            }
        };
        icon.e(4);
        icon.d(icon.m() / 2, 0);
        stageGroup = new com.badlogic.gdx.f.a.b.n() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                // Confetti is drawn before the group's children, so it appears behind the icon.
                // Before the animation creates it, confetti is null and nothing is drawn.
                if (confetti != null && !confetti.e()) {
                    confetti.a(batch, Gdx.b.f());
                }
                super.a(batch, parentAlpha);
            }
        };
        stageGroup.c(icon.m(), icon.n());
        stageGroup.d(stageGroup.m() / 2, 0);
        stageGroup.b(icon);

        if (hasLabel) {
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.b = Color.c;
            labelStyle.a = game.serviceManager.font;
            Label label = new Label(GameSettings.getInstance().getPriceForWin() + " ", labelStyle);
            label.c(1);
            label.a(stageGroup.m() / 2, stageGroup.n() / 2, 1);
            stageGroup.b(label);
        }

        // The spinner exists only in fitsScreen mode. It is added to the stage later, in the first
        // runnable of the panel animation, and only if it was created.
        if (GameApp.fitsScreen) {
            spinner = new Image(game.serviceManager.spinnerTexture);
            spinner.c(1);

            com.badlogic.gdx.f.a.a.m rotateEffect = new com.badlogic.gdx.f.a.a.m();
            rotateEffect.a(Interpolation.a);
            rotateEffect.e(1);
            rotateEffect.d(360);

            RepeatAction action = new RepeatAction();
            action.a(rotateEffect);
            action.a(-1);
            spinner.a(action);
            spinner.a(worldWidth / 2, worldHeight / 2, 1);
        }
    }

    @Override
    public void animateIn() {
        panel.W();
        if (AppConfig.tablet) {
            float scale = 0.6f;
            if (GameApp.fitsScreen) {
                // In debug mode the panel scale is 0.6. When fitsScreen is set, it is raised so
                // that panel.m() times the scale reaches GameApp.maxHeight.
                scale = Math.max(scale, GameApp.maxHeight / panel.m());
            }
            panel.f(scale);
        }
        hintLabel.a(panel.m() / 2, hintLabel.n() * 1.0f, 1);


        // Daily levels get no select-level button, and the play button takes its slot 0.9 button
        // heights from panel.L().
        if (!level.isDaily()) {
            playButton.a(panel.K() / 2, panel.L() - levelButton.n() * 2.6f, 2);
            levelButton.a(panel.K() / 2, panel.L() - levelButton.n() * 0.9f, 2);
            panel.b(levelButton);
        } else {
            playButton.a(panel.K() / 2, panel.L() - playButton.n() * 0.9f, 2);
        }

        panel.b(hintLabel);
        panel.b(playButton);
        // Centres the panel using its scaled size, then shifts it 30 units up from the middle.
        panel.a(worldWidth / 2 - panel.m() / 2 * panel.t(), worldHeight / 2 - panel.n() / 2 * panel.u() + 30);

        glow.a(worldWidth / 2, panel.l(), 1);
        stage.b(glow);
        glow.y();
        stage.b(panel);

        panel.b(1, 1, 1, 0);
        panel.a(Actions.a(Actions.b(Actions.b(0, -30, 0.5f, Interpolation.G), Actions.b(0.5f)), Actions.a(new Runnable() {
            @Override
            public void run() {
                SoundManager.playSound(SoundManager.SOUND_WIN);
                if (spinner != null) {
                    stage.b(spinner);
                }
            }
        }), Actions.c(0.13f), Actions.a(new Runnable() {
            @Override
            public void run() {
                stageGroup.a(panel.K() / 2, -stageGroup.n() * 0.3f, 4);
                panel.b(stageGroup);
            }
        })));

        hintLabel.e(0.02f);
        hintLabel.b(1, 1, 1, 0);
        hintLabel.a(Actions.a(Actions.c(0.1333f), Actions.b(Actions.c(1.05f, 1, 0.4f, Interpolation.F),
                Actions.a(Actions.c(0.1f), Actions.b(0.4f))), Actions.c(1, 1, 0.17f, Interpolation.E)));

        stageGroup.f(0.5f);
        stageGroup.b(1, 1, 1, 0);
        stageGroup.a(Actions.a(Actions.b(Actions.a(0, -stageGroup.n() * 0.8f, 0.13f),
                Actions.b(0.13f), Actions.b(0.62f, 0.62f, 0.13f)),
                Actions.b(Actions.b(1.2f, 1.2f, 0.24f),
                        Actions.a(panel.K() / 2, stageGroup.n() * 0.3f, 2, 0.24f),
                        Actions.a(0.24f), Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        // Coins are granted only when the win came from a gameplay screen and the
                        // icon carries the price label.
                        if (previousScreen.getScreenType() == ScreenType.GAME_SCREEN) {
                            if (hasLabel) {
                                GameSettings.getInstance().addCoins(GameSettings.getInstance().getPriceForWin());
                            }
                        }
                    }
                })),
                Actions.b(Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        confetti = (ParticleEffectPool.PooledEffect) confettiSheet.c();
                        confetti.a(stageGroup.a(1), stageGroup.b(1));
                        confetti.a();
                    }
                }), Actions.b(0.1f), Actions.b(0.95f, 0.95f, 0.1f))
                , Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasLabel) {
                            // Without a label, the icon switches to the stage icon region, and the
                            // group is resized to the icon's new size.
                            icon.a(new com.badlogic.gdx.f.a.c.k(game.serviceManager.stageIconRegion));
                            stageGroup.c(icon.m(), icon.n());
                        }
                        stageGroup.d(stageGroup.m() / 2, stageGroup.n() / 2);
                        stageGroup.b(1, 1, 1, 1);
                        stageGroup.e(1, 1);
                    }
                })));

        glow.b(1, 1, 1, 0);
        glow.f(0.2f);
        glow.a(Actions.a(Actions.c(0.9667f), Actions.b(Actions.b(panel.t(), panel.u(), 0.2f), Actions.b(0.2f))));

        playButton.f(0.9f);
        playButton.a(new Color(1, 1, 1, 0));
        playButton.a(Actions.a(Actions.c(1.166f), Actions.b(Actions.b(0.3f), Actions.b(1, 1, 0.3f))));

        levelButton.f(0.9f);
        levelButton.a(new Color(1, 1, 1, 0));
        levelButton.a(Actions.a(Actions.c(1.166f), Actions.b(Actions.b(0.3f), Actions.b(1, 1, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // The screen underneath keeps receiving delta every frame, so it stays drawn behind the
        // dim overlay.
        previousScreen.render(delta);

        camera.a();
        batch.a(camera.f);
        shapes.a(camera.f);
        // darken the screen behind the popup
        if (fadeAlpha < 0.49f) {
            fadeAlpha = Interpolation.h.a(fadeAlpha, 0.5f, 0.1f);
        } else {
            fadeAlpha = 0.5f;
        }
        // GL blending must be on for the fill's alpha to darken the screen beneath rather than
        // paint over it. It is turned off again before the stage draws.
        Gdx.g.glEnable(GL20.GL_BLEND);
        shapes.a(batch.i());
        shapes.a(ShapeRenderer.ShapeType.Filled);
        shapes.a(0, 0, 0, fadeAlpha);
        // Covers the whole world area, regardless of where the panel sits.
        shapes.b(0, 0, worldWidth, worldHeight);
        shapes.e();
        Gdx.g.glDisable(GL20.GL_BLEND);

        stage.a(delta);
        stage.a();
    }

    @Override
    public boolean onBackPressed() {
        // confetti stays null if the animation never reached the point where it is obtained, hence
        // the null check.
        if (confetti != null) {
            confetti.h();
        }
        SoundManager.init();
        // Packs numbered 1000 and above are the daily range counted in checkAchievements. They
        // return to the daily screen with -1, -1 instead of a pack's level list.
        if (level.getPack() >= 1000) {
            setScreen(new DailyChallengeScreen(game, -1, -1));
        } else {
            setScreen(new LevelScreen(game, level.getPack()));
        }

        // Same rate and ad handling as the continue button, so both ways out of this screen can
        // show the ad or rate prompt.
        RateScreen.RateResult r = RateScreen.checkRate(game);
        if (r != RateScreen.RateResult.NONE) {
            game.adManager.showAd();
        }
        if (r == RateScreen.RateResult.RATE) {
            setScreen(new RateScreen(game));
        }
        // Always returns false, after the screen has already been replaced.
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapes.c();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.WIN_SCREEN;
    }
}
