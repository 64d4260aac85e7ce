/*
 * Shows a win popup over the screen that was active when a level was solved. The constructor picks
 * a wide or narrow emblem from GameApp.fitsScreen. It reads whether this is the level's first
 * solve before marking it solved, then updates last-played and pack-unlock prefs and checks
 * solve-count milestones. buildUi creates the actors and animateIn positions them and schedules
 * their staged intro, so buildUi has to run first. Each frame, render draws the previous screen,
 * dims it with a translucent black rectangle, then draws the popup. Both buttons leave via
 * setScreen, possibly followed by an ad and a RateScreen.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.util.GamePrefs;
import com.lanvivik.drawing.liner.util.GameUtils;
import com.lanvivik.drawing.liner.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class WinScreen extends BaseScreen {

    private WidgetGroup panel;
    private Label hintLabel;
    private TextButton playButton;
    private TextButton levelButton;
    private WidgetGroup stageGroup;
    private Image icon;
    /**
     * Null until the intro timeline obtains it from confettiEffects; stageGroup draws it until
     * complete, and onBackPressed returns it to the pool.
     */
    private ParticleEffectPool.PooledEffect confetti;
    /**
     * Created only when GameApp.fitsScreen is set, so it stays null otherwise and is null-checked
     * before being added to the stage.
     */
    private Image spinner;
    /**
     * The emblem drawable (panel background) and emblemRegion (drawn behind hintLabel) are chosen
     * together in the constructor, both wide or both narrow.
     */
    private Drawable emblem;
    private TextureRegion emblemRegion;
    private Actor glow;
    /**
     * True when the level had no solved key before this screen opened; it selects the labeled icon
     * and the prize label, and gates the coin award.
     */
    private boolean hasLabel;
    /**
     * Pool with initial capacity 1 and maximum 2; only one effect is obtained per screen.
     */
    private ParticleEffectPool confettiEffects;
    private LevelInfo level;
    private ShapeRenderer shapes;
    /**
     * Starts at the Java default 0 and is eased toward 0.5 by render.
     */
    private float fadeAlpha;

    public WinScreen(GameApp game, final LevelInfo level) {
        super(game);

        // fitsScreen is static and is only cleared here, when the game is paused or no ad is
        // available; it is never set true in this class.
        if (game.paused)  {
            GameApp.fitsScreen = false;
        } else if (!game.adManager.hasAvailableAds()) {
            GameApp.fitsScreen = false;
        }

        if (GameApp.fitsScreen) {
            emblem = game.serviceManager.wideEmblem;
            emblemRegion = game.serviceManager.wideEmblemRegion;
        } else {
            emblem = game.serviceManager.narrowEmblem;
            emblemRegion = game.serviceManager.narrowEmblemRegion;
        }

        // Each WinScreen builds its own pool around the shared confettiEffect template.
        confettiEffects = new ParticleEffectPool(game.serviceManager.confettiEffect, 1, 2);

        this.level = level;
        shapes = new ShapeRenderer();
        shapes.setAutoShapeType(true);
        skipClear = true;
        // Captured before any setScreen, so it refers to the screen being covered; render draws it
        // underneath and the intro checks its type before awarding coins.
        previousScreen = game.getScreen();

        // Only a level's first solve carries the prize: the solved key is written below.
        hasLabel = !GamePrefs.getBoolean("level_solved_" + level.getPack() + "_" + level.getLevel());
        buildUi();
        animateIn();

        // Written after buildUi and animateIn so hasLabel, already read above, keeps the pre-win
        // state.
        GamePrefs.putBoolean("level_solved_" + level.getPack() + "_" + level.getLevel(), true);
        // Daily levels do not overwrite the last played pack and level.
        if (!level.isDaily()) {
            GamePrefs.putLong("last_lp", level.getPack());
            GamePrefs.putLong("last_lv", level.getLevel());
        }
        // Triggers on the pack's last index: with 20 levels, level 19 gives 20 >= 20. The next
        // pack is unlocked once, and its number is stored under "animation" only on that first
        // unlock.
        if (level.getLevel() + 1 >= level.getLevelCount()) {
            if (!GamePrefs.getBoolean("levelpack_open_" + (level.getPack() + 1))) {
                GamePrefs.putBoolean("levelpack_open_" + (level.getPack() + 1), true);
                GamePrefs.putLong("animation", level.getPack() + 1);
            }
        }

        checkAchievements();
    }

    /**
     * Counts solved keys over a fixed pack and level grid, then records at most one milestone per
     * call. The else-if chain sets only the highest tier reached, so a count of 12 touches only
     * m_daily_10. The outer guard on the top tier skips the whole scan once that tier is recorded.
     */
    private void checkAchievements() {
        int cnt;
        if (level.isDaily()) {
            if (!GamePrefs.getBoolean("m_daily_30")) {
                cnt = 0;
                // daily levels are stored under packs 1000..1011
                for (int j = LevelInfo.DAILY_PACK; j < LevelInfo.DAILY_PACK + 12; j++) {
                    // 12 packs times 31 slots means 372 preference reads per daily win until
                    // m_daily_30 is set.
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
                // Scans packs 0 to 29 with PACK_LEVELS slots each; keys that do not exist read as
                // unsolved.
                for (int j = 0; j < 30; j++) {
                    for (int i = 0; i < LevelInfo.PACK_LEVELS; i++) {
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
        // The interstitial is tagged "game_complete" and shown only when an ad manager exists; the
        // shown event is logged either way.
        if (game.adManager != null) {
            game.adManager.showInterstitial("game_complete");
        }
        game.eventTracker.logEvent("win_screen_shown", null, false);
    }

    @Override
    public void buildUi() {

        // Rotates 0.3 degrees per act call regardless of delta, so the spin speed follows the
        // frame rate: 60 frames per second gives 18 degrees per second.
        glow = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                setRotation(getRotation() + 0.3f);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Draws the glow region with the actor's origin, scale and rotation, so the
                // centered origin set below makes it spin about its middle.
                batch.setColor(1, 1, 1, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.glowRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        // Sized to the region so the origin computed next is the region's center.
        glow.setSize(game.serviceManager.glowRegion.getWidth(), game.serviceManager.glowRegion.getHeight());
        glow.setOrigin(glow.getWidth() / 2, glow.getHeight() / 2);

        panel = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The packed color is saved and restored so the emblem's alpha does not tint the
                // children drawn by super.draw.
                float pcolor = batch.getPackedColor();
                batch.setColor(1, 1, 1, getColor().a * parentAlpha);
                // The emblem's drawn size is multiplied by the scale, so the tablet scale in
                // animateIn shrinks the background.
                emblem.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
                batch.setPackedColor(pcolor);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // getPrefWidth() is at least GameApp.maxHeight when fitsScreen is set outside debug mode.
                // Otherwise it follows the emblem.
                if (GameApp.fitsScreen && !AppConfig.tablet) {
                    // For example, a maxHeight of 800 and an emblem minimum width of 600 give a
                    // preferred width of 800.
                    return Math.max(GameApp.maxHeight, emblem.getMinWidth());
                }
                return emblem.getMinWidth();
            }

            @Override
            public float getPrefHeight() {
                return emblem.getMinHeight();
            }
        };
        panel.setOrigin(Align.center);

        // With nextFloat in [0, 1), truncating the product gives an index from 0 to length-1; 0.6
        // with 5 words gives index 3.
        final String winWord = LocaleStrings.winWords[(int)(GameUtils.getRandom().nextFloat() * (LocaleStrings.winWords.length))];
        hintLabel = new Label(winWord, new Label.LabelStyle(game.serviceManager.font, Color.WHITE)) {

            @Override
            public void draw(Batch batch, float parentAlpha) {
                float pcolor = batch.getPackedColor();
                batch.setColor(1, 1, 1, getColor().a * parentAlpha);
                // The coins appear only once the label's intro action sequence has finished and no
                // actions remain.
                if (getActions().size == 0) {
                    // The left coin's right edge overlaps the label's left edge by 5 units, raised
                    // by a tenth of the coin's height.
                    batch.draw(game.serviceManager.coinRegion, getX() - game.serviceManager.coinRegion.getWidth() + 5, getY() + game.serviceManager.coinRegion.getHeight() / 10.0f,
                            game.serviceManager.coinRegion.getWidth(), game.serviceManager.coinRegion.getHeight());
                    // The right coin is mirrored by a horizontal scale of -1 about its own center
                    // and overlaps the label's right edge by 5 units.
                    batch.draw(game.serviceManager.coinRegion, getX(Align.right) - 5, getY() + game.serviceManager.coinRegion.getHeight() / 10.0f,
                            game.serviceManager.coinRegion.getWidth() / 2, game.serviceManager.coinRegion.getHeight() / 2,
                            game.serviceManager.coinRegion.getWidth(), game.serviceManager.coinRegion.getHeight(), -1, 1, 0);
                }
                // The emblem ribbon is drawn with the label's origin and scale, so the horizontal
                // scale-in from animateIn stretches the ribbon and the text together.
                batch.draw(emblemRegion, getX(), getY(),
                        getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
                batch.setPackedColor(pcolor);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // Kept 10 above the panel's getPrefWidth(), so it changes whenever the panel's value does.
                return panel.getPrefWidth() + 10;
            }

            @Override
            public float getPrefHeight() {
                // Height comes from the ribbon region, so the label box matches the ribbon rather
                // than the font.
                return emblemRegion.getRegionHeight();
            }
        };
        // The origin comes from the size at construction and is the pivot for the horizontal
        // scale-in.
        hintLabel.setOrigin(hintLabel.getWidth() / 2, hintLabel.getHeight() / 2);
        hintLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new SpriteDrawable(game.serviceManager.playRegion);
        style.font = game.serviceManager.buttonFont;
        style.fontColor = Colors.normalColor;
        style.downFontColor = Colors.pressedColor;

        playButton = new TextButton(LocaleStrings.continueText, style);
        // Transform is enabled so the scaleTo actions in animateIn resize the button and its text.
        playButton.setTransform(true);
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks do nothing until playButton.getActions().size is at most zero. GameApp.debugMode
                // bypasses this check.
                if (playButton.getActions().size <= 0 || GameApp.debugMode) {
                    Sound.playClick();
                    BaseScreen nextScreen;
                    if (level.isDaily()) {
                        // A daily win returns to the daily screen with the same pack and level.
                        nextScreen = new DailyChallengeScreen(game, level.getPack(), level.getLevel());
                    } else {
                        // skip levels of this pack that are already solved
                        int nextLevel = level.getLevel() + 1;
                        while (nextLevel < level.getLevelCount() && GamePrefs.getBoolean("level_solved_" + level.getPack() + "_" + nextLevel)) {
                            nextLevel++;
                        }

                        if (nextLevel >= level.getLevelCount()) {
                            nextScreen = new LevelPackScreen(game);
                        } else {
                            LevelInfo nextLevelInfo = new LevelInfo(level.getPack(), nextLevel, level.getLevelCount());
                            nextLevelInfo.load(game);
                            // The last argument is true only when the solved level is pack 0,
                            // level 0.
                            nextScreen = new GameplayScreen(game, nextLevelInfo, level.getPack() == 0 && level.getLevel() == 0);
                        }
                    }

                    // The rate check runs before switching. Any result other than NONE shows an ad
                    // and suppresses the "game_start" interstitial. RATE then calls setScreen
                    // again, so RateScreen is the last screen set.
                    RateScreen.RateResult r = RateScreen.checkRate(game);
                    if (r != RateScreen.RateResult.NONE) {
                        game.adManager.showAd();
                    }
                    setScreen(nextScreen);
                    if (r == RateScreen.RateResult.NONE) {
                        if (nextScreen.getScreenType() == ScreenType.GAME_SCREEN &&
                                game.adManager != null && GamePrefs.getBoolean("is_not_first")) {
                            game.adManager.showInterstitial("game_start");
                        }
                    }
                    if (r == RateScreen.RateResult.RATE) {
                        setScreen(new RateScreen(game));
                    }

                    // getScreenType is WIN_SCREEN here, so this logs "WIN_SCREEN_btn_continue".
                    game.eventTracker.logEvent(getScreenType().name() + "_btn_continue");
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The tint is applied on press and reset to the normal color on release.
                playButton.setColor(Colors.pressedColor);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                playButton.setColor(Colors.normalColor);
            }
        });

        TextButton.TextButtonStyle levelStyle = new TextButton.TextButtonStyle();
        levelStyle.font = game.serviceManager.levelButtonFont;
        levelStyle.fontColor = Colors.levelNormalColor;
        levelStyle.downFontColor = Colors.levelPressedColor;

        levelButton = new TextButton(LocaleStrings.selectLevelText, levelStyle) {
            @Override
            public float getPrefHeight() {
                // GameApp.largeButtons doubles the inherited getPrefHeight() value.
                return AppConfig.tablet ? super.getPrefHeight() * 2 : super.getPrefHeight();
            }
        };

        levelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Select level takes the same path as the back key, including freeing the confetti
                // and the rate check; the event name becomes "WIN_SCREEN_btn_select_level".
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_select_level");
            }
        });
        levelButton.setOrigin(levelButton.getWidth() / 2, levelButton.getHeight() / 2);

        TextureRegion plainIcon = game.serviceManager.plainIconRegion;
        TextureRegion iconRegion = plainIcon;
        // A first solve shows the labeled icon with the prize amount over it; a repeat shows the
        // plain icon.
        if (hasLabel) {
            iconRegion = game.serviceManager.labeledIconRegion;
        }
        icon = new Image(iconRegion) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (!hasLabel) {
                    // With scale s and own alpha a, the glow is drawn at min(s,1)·(1−a), so at a =
                    // 0.4 and s = 0.62 the glow alpha is 0.372.
                    float alpha = Math.min(getScaleX(), 1.0f);

                    batch.setColor(1, 1, 1, getColor().a * alpha);
                    super.draw(batch, parentAlpha);

                    // cross-fade the glow overlay against the icon
                    batch.setColor(1, 1, 1, alpha * (1 - getColor().a));
                    batch.draw(game.serviceManager.iconGlowRegion, getX(), getY(), getOriginX(),
                            getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
                    // The batch color is reset to white so later actors are not drawn with the
                    // glow's alpha.
                    batch.setColor(Color.WHITE);
                } else {
                    super.draw(batch, parentAlpha);
                }
            }
        };
        icon.setAlign(Align.bottom);
        // The bottom-center origin makes scaling grow the icon upward from its base.
        icon.setOrigin(icon.getWidth() / 2, 0);
        stageGroup = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Particles are drawn before the children so the confetti sits behind the icon.
                // They advance by the frame delta only while drawn, so nothing plays until the
                // group is on the stage.
                if (confetti != null && !confetti.isComplete()) {
                    confetti.draw(batch, Gdx.graphics.getDeltaTime());
                }
                super.draw(batch, parentAlpha);
            }
        };
        // The group takes the icon's box, so the prize label is centered on the icon and the
        // bottom-aligned placement uses its base.
        stageGroup.setSize(icon.getWidth(), icon.getHeight());
        stageGroup.setOrigin(stageGroup.getWidth() / 2, 0);
        stageGroup.addActor(icon);

        if (hasLabel) {
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.fontColor = Color.WHITE;
            labelStyle.font = game.serviceManager.font;
            // The label shows the win price followed by a space, centered in the group.
            Label label = new Label(GameSettings.getInstance().getPriceForWin() + " ", labelStyle);
            label.setOrigin(Align.center);
            label.setPosition(stageGroup.getWidth() / 2, stageGroup.getHeight() / 2, Align.center);
            stageGroup.addActor(label);
        }

        if (GameApp.fitsScreen) {
            spinner = new Image(game.serviceManager.spinnerTexture);
            spinner.setOrigin(Align.center);

            // Together with the repeat below, this turns the spinner one full turn per second
            // indefinitely; it joins the stage only after the panel's drop finishes.
            RotateByAction rotateEffect = new RotateByAction();
            rotateEffect.setInterpolation(Interpolation.linear);
            rotateEffect.setDuration(1);
            rotateEffect.setAmount(360);

            RepeatAction action = new RepeatAction();
            action.setAction(rotateEffect);
            action.setCount(RepeatAction.FOREVER);
            spinner.addAction(action);
            spinner.setPosition(worldWidth / 2, worldHeight / 2, Align.center);
        }
    }

    @Override
    public void animateIn() {
        // pack sets the panel to its preferred size so every width and height used below is final.
        panel.pack();
        if (AppConfig.tablet) {
            float scale = 0.6f;
            if (GameApp.fitsScreen) {
                // In debug mode the panel scale is 0.6. When fitsScreen is set, it is raised so
                // that panel.getWidth() times the scale reaches GameApp.maxHeight.
                scale = Math.max(scale, GameApp.maxHeight / panel.getWidth());
            }
            panel.setScale(scale);
        }
        // The hint's center sits one label height above the panel's bottom edge, horizontally
        // centered.
        hintLabel.setPosition(panel.getWidth() / 2, hintLabel.getHeight() * 1.0f, Align.center);


        // Daily levels get no select-level button, and the play button takes its slot 0.9 button
        // heights from panel.getPrefHeight().
        if (!level.isDaily()) {
            // With a 900 preferred height and 50-unit buttons, the level button's top is at 855
            // and the play button's top is at 770.
            playButton.setPosition(panel.getPrefWidth() / 2, panel.getPrefHeight() - levelButton.getHeight() * 2.6f, Align.top);
            levelButton.setPosition(panel.getPrefWidth() / 2, panel.getPrefHeight() - levelButton.getHeight() * 0.9f, Align.top);
            panel.addActor(levelButton);
        } else {
            playButton.setPosition(panel.getPrefWidth() / 2, panel.getPrefHeight() - playButton.getHeight() * 0.9f, Align.top);
        }

        panel.addActor(hintLabel);
        panel.addActor(playButton);
        // The extra 30 is taken back by the 30-unit bounce drop in the sequence below.
        panel.setPosition(worldWidth / 2 - panel.getWidth() / 2 * panel.getScaleX(), worldHeight / 2 - panel.getHeight() / 2 * panel.getScaleY() + 30);

        // The glow is centered on the world horizontally and on the panel's bottom edge
        // vertically; toBack keeps it under every other stage actor.
        glow.setPosition(worldWidth / 2, panel.getY(), Align.center);
        stage.addActor(glow);
        glow.toBack();
        stage.addActor(panel);

        panel.setColor(1, 1, 1, 0);
        // The panel fades in while dropping for 0.5 s, then plays the win sound and adds the
        // spinner. After 0.13 s more it attaches stageGroup, whose bottom hangs 0.3 of its height
        // below the panel.
        panel.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -30, 0.5f, Interpolation.bounce), Actions.fadeIn(0.5f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sound.play(Sound.WIN);
                if (spinner != null) {
                    stage.addActor(spinner);
                }
            }
        }), Actions.delay(0.13f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stageGroup.setPosition(panel.getPrefWidth() / 2, -stageGroup.getHeight() * 0.3f, Align.bottom);
                panel.addActor(stageGroup);
            }
        })));

        // The hint grows from almost zero width after 0.1333 s, overshoots to 1.05, and settles at
        // 1 after 0.17 s. Its fade-in starts 0.1 s into the growth.
        hintLabel.setScaleX(0.02f);
        hintLabel.setColor(1, 1, 1, 0);
        hintLabel.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.scaleTo(1.05f, 1, 0.4f, Interpolation.swingOut),
                Actions.sequence(Actions.delay(0.1f), Actions.fadeIn(0.4f))), Actions.scaleTo(1, 1, 0.17f, Interpolation.swingIn)));

        // These actions run only after the panel attaches the group about 0.63 s in, because a
        // detached actor is not acted. Step one drops, fades in and grows to 0.62 over 0.13 s.
        // Step two grows to 1.2 and fades out over 0.24 s.
        stageGroup.setScale(0.5f);
        stageGroup.setColor(1, 1, 1, 0);
        stageGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -stageGroup.getHeight() * 0.8f, 0.13f),
                Actions.fadeIn(0.13f), Actions.scaleTo(0.62f, 0.62f, 0.13f)),
                Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.24f),
                        Actions.moveToAligned(panel.getPrefWidth() / 2, stageGroup.getHeight() * 0.3f, Align.top, 0.24f),
                        Actions.fadeOut(0.24f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs as step two begins; coins are added only for a first solve reached
                        // from gameplay.
                        if (previousScreen.getScreenType() == ScreenType.GAME_SCREEN) {
                            if (hasLabel) {
                                GameSettings.getInstance().addCoins(GameSettings.getInstance().getPriceForWin());
                            }
                        }
                    }
                })),
                Actions.parallel(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Confetti starts at the group's center as it fades back in and shrinks to
                        // 0.95 over 0.1 s.
                        confetti = confettiEffects.obtain();
                        confetti.setPosition(stageGroup.getX(Align.center), stageGroup.getY(Align.center));
                        confetti.start();
                    }
                }), Actions.fadeIn(0.1f), Actions.scaleTo(0.95f, 0.95f, 0.1f))
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // On a repeat solve the final icon is swapped and the group is resized to
                        // it. Origin, alpha and scale are then reset for both cases.
                        if (!hasLabel) {
                            icon.setDrawable(new SpriteDrawable(game.serviceManager.stageIconRegion));
                            stageGroup.setSize(icon.getWidth(), icon.getHeight());
                        }
                        stageGroup.setOrigin(stageGroup.getWidth() / 2, stageGroup.getHeight() / 2);
                        stageGroup.setColor(1, 1, 1, 1);
                        stageGroup.setScale(1, 1);
                    }
                })));

        glow.setColor(1, 1, 1, 0);
        glow.setScale(0.2f);
        // The panel's scale is read now, so the glow grows to the tablet scale when one was set;
        // it appears 0.9667 s in and takes 0.2 s.
        glow.addAction(Actions.sequence(Actions.delay(0.9667f), Actions.parallel(Actions.scaleTo(panel.getScaleX(), panel.getScaleY(), 0.2f), Actions.fadeIn(0.2f))));

        playButton.setScale(0.9f);
        playButton.setColor(new Color(1, 1, 1, 0));
        // Both buttons fade in and grow from 0.9 to 1 between 1.166 s and 1.466 s.
        playButton.addAction(Actions.sequence(Actions.delay(1.166f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1, 1, 0.3f))));

        levelButton.setScale(0.9f);
        levelButton.setColor(new Color(1, 1, 1, 0));
        levelButton.addAction(Actions.sequence(Actions.delay(1.166f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1, 1, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // The covered screen is drawn every frame so the popup floats over live content.
        previousScreen.render(delta);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        shapes.setProjectionMatrix(camera.combined);
        // darken the screen behind the popup
        if (fadeAlpha < 0.49f) {
            // pow3Out at 0.1 is 0.271, so each frame closes 27.1% of the gap to 0.5: 0, then
            // 0.1355, then about 0.234. Once above 0.49 it snaps to 0.5. The speed follows frame
            // count, not delta.
            fadeAlpha = Interpolation.pow3Out.apply(fadeAlpha, 0.5f, 0.1f);
        } else {
            fadeAlpha = 0.5f;
        }
        // Blending lets the rectangle's alpha darken the scene instead of painting it solid black.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(0, 0, 0, fadeAlpha);
        shapes.rect(0, 0, worldWidth, worldHeight);
        shapes.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // The stage is drawn after the overlay so the popup stays undimmed.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public boolean onBackPressed() {
        if (confetti != null) {
            // Returns the effect to confettiEffects if the intro had reached that step.
            confetti.free();
        }
        Sound.playClick();
        // Daily packs are recognised by a pack number of DAILY_PACK or higher; the daily screen
        // gets -1 for pack and level.
        if (level.getPack() >= LevelInfo.DAILY_PACK) {
            setScreen(new DailyChallengeScreen(game, -1, -1));
        } else {
            setScreen(new LevelScreen(game, level.getPack()));
        }

        // Same rate handling as continue: any non-NONE result shows an ad, and RATE then sets
        // RateScreen last.
        RateScreen.RateResult r = RateScreen.checkRate(game);
        if (r != RateScreen.RateResult.NONE) {
            game.adManager.showAd();
        }
        if (r == RateScreen.RateResult.RATE) {
            setScreen(new RateScreen(game));
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The ShapeRenderer is created by this screen, so it is disposed here after the base
        // cleanup.
        shapes.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        // This type feeds the event names logged by both buttons.
        return ScreenType.WIN_SCREEN;
    }
}
