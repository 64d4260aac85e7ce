/*
 * Loads the game's sprites, fonts and particle effects once the asset manager holds the atlas.
 * loadAll fills every public field of exact type Sprite, through reflection, with the atlas region
 * of the same name, then builds the arrays, drawables, fonts and effects from that atlas. Fonts
 * come from one bitmap font file scaled from its drawn size and are cached by size. The
 * constructor sets only the palettes, so loadAll must run after Startup has loaded the atlas;
 * dispose releases the fonts and lets a later loadAll rebuild everything.
 */
package com.lanvivik.drawing.liner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.model.Colors;

import java.util.HashMap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The game's art, fonts and effects. The art is the atlas the splash screen loads (one region
 * per field, under the field's name); the fonts are the machine's DejaVu Sans, drawn at 48 pixels
 * into fonts/DejaVuSans.fnt and scaled to each size.
 */
public class ServiceManager {
    public static final String FONT = "fonts/DejaVuSans.fnt";
    /**
     * The pixel size the font file is drawn at; font(size) scales by size / FONT_SIZE, so 52 gives
     * about 1.083 and 26 about 0.542.
     */
    static final float FONT_SIZE = 48f;

    /**
     * Each of these is filled by name in loadAll, so a field added or renamed here needs an atlas
     * region of exactly that name, or region throws IllegalStateException.
     */
    public Sprite acceptButtonRegion, adIcon, backIcon, backIconRegion, badgeBackground, badgeGlow, badgeIcon, badgeRegion,
            bonusButton, bonusTimer, buttonBackground, buttonIcon, buttonRegion, buyButtonRegion, buyPanelRegion,
            chainRegion, challengeIcon, challengeIconRegion, chapterCheck, chapterMask, circle, coinRegion,
            comingSoonRegion, connectorTexture, consentPanelRegion, dailyButtonRegion, daySelection, daySolvedMark,
            debugBackgroundRegion, dialogBackground, displayMetrics, dotSize, frame, glowRegion, highlightIcon,
            hintButtonIcon, hintRegion, iconGlowRegion, labeledIconRegion, levelBackground, levelSolvedMark, linkIcon,
            logoRegion, menuIcon, menuIconRegion, narrowEmblemRegion, nextIcon, packButtonRegion, panelRegion,
            plainIconRegion, playRegion, prevIcon, previewFrame, removeAdsBackground, removeAdsIcon, restartIcon,
            separatorRegion, shineRegion, skipHighlight, skipIcon, spinnerTexture, stageIconRegion, tooltipArrow,
            tooltipBody, tooltipCap, underlineRegion, undoIcon, wideEmblemRegion;
    /**
     * Typed Sprite[], so the reflection loop skips them; each holds three regions suffixed 0 to 2.
     */
    public Sprite[] levelCells, chapterCovers;
    /**
     * Twelve rows, one a month, each holding [open, solved]; every row wraps the same two regions
     * in drawables of its own.
     */
    public TextureRegionDrawable[][] monthBadges;
    public Drawable wideEmblem, narrowEmblem;

    public BitmapFont badgeFont, bodyFont, bonusFont, buttonFont, dayFont, font, headerFont, levelButtonFont,
            levelNumberFont, lockedDayFont, regularFont, settingsFont, smallFont, textFont, titleFont, tooltipFont,
            weekdayFont;

    /** Effects played on a joined dot, on a win, on an unlocked pack, on the calendar, the bonus and the win screen. */
    public ParticleEffect dotEffect, lineEffect, unlockEffect, particleEffect, bonusEffect, confettiEffect;

    /** The pack themes: one colour a pack, round the palette. */
    public Color[] levelPalettes, packThemes;

    private TextureAtlas atlas;
    /**
     * Keyed by point size, so fields with equal sizes share one BitmapFont: headerFont and
     * levelNumberFont (both 48) are the same object, and a scale or colour set on one shows on the
     * other.
     */
    private final HashMap<Integer, BitmapFont> fonts = new HashMap<>();
    private boolean loaded;

    public ServiceManager(GameApp game) {
        levelPalettes = Colors.palette;
        packThemes = Colors.palette;
    }

    /** Takes everything from the loaded atlas; true once done. */
    public boolean loadAll(GameApp game) {
        // A repeated call keeps the sprites and fonts already handed out instead of replacing
        // them.
        if (loaded) {
            return true;
        }
        // AssetManager.get fails unless the atlas has finished loading, which Startup.init ensures
        // with finishLoading.
        atlas = game.assetManager.get(Startup.ATLAS, TextureAtlas.class);
        try {
            // getFields lists only public fields, so the private atlas, fonts and loaded are never
            // touched.
            for (java.lang.reflect.Field field : ServiceManager.class.getFields()) {
                if (field.getType() == Sprite.class) {
                    field.set(this, region(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped unchecked so loadAll needs no throws clause.
            throw new IllegalStateException(e);
        }
        levelCells = new Sprite[]{region("levelCell0"), region("levelCell1"), region("levelCell2")};
        chapterCovers = new Sprite[]{region("chapterCover0"), region("chapterCover1"), region("chapterCover2")};
        // One row a month of the year: the day's badge, open and solved.
        monthBadges = new TextureRegionDrawable[12][];
        for (int month = 0; month < 12; month++) {
            monthBadges[month] = new TextureRegionDrawable[]{new TextureRegionDrawable(region("badgeOpen")), new TextureRegionDrawable(region("badgeSolved"))};
        }
        // Must follow the reflection loop, which is what sets wideEmblemRegion and
        // narrowEmblemRegion.
        wideEmblem = new TextureRegionDrawable(wideEmblemRegion);
        narrowEmblem = new TextureRegionDrawable(narrowEmblemRegion);

        // Seventeen fields share eleven sizes, so eleven BitmapFont objects are built.
        titleFont = font(52);
        headerFont = font(48);
        levelNumberFont = font(48);
        font = font(44);
        buttonFont = font(44);
        levelButtonFont = font(40);
        settingsFont = font(38);
        bodyFont = font(36);
        regularFont = font(34);
        textFont = font(34);
        dayFont = font(32);
        lockedDayFont = font(32);
        tooltipFont = font(30);
        bonusFont = font(30);
        smallFont = font(28);
        badgeFont = font(26);
        weekdayFont = font(26);

        // Arguments are the most particles alive at once and each particle's life in milliseconds.
        dotEffect = effect(8, 300);
        lineEffect = effect(16, 600);
        unlockEffect = effect(30, 800);
        particleEffect = effect(12, 1000);
        bonusEffect = effect(20, 800);
        confettiEffect = effect(40, 1500);
        loaded = true;
        return true;
    }

    /**
     * Each call wraps the region in a new Sprite, so moving or tinting one field's sprite leaves
     * the others as they were.
     */
    private Sprite region(String name) {
        TextureRegion region = atlas.findRegion(name);
        if (region == null) {
            throw new IllegalStateException("atlas has no region " + name);
        }
        return new Sprite(region);
    }

    private BitmapFont font(int size) {
        BitmapFont cached = fonts.get(size);
        if (cached == null) {
            cached = new BitmapFont(Gdx.files.internal(FONT));
            cached.getData().setScale(size / FONT_SIZE);
            // Linear filtering smooths the glyphs once they are scaled away from their drawn size.
            cached.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            fonts.put(size, cached);
        }
        return cached;
    }

    /** A burst of small round particles. */
    private ParticleEffect effect(int count, int lifeMs) {
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setMaxParticleCount(count);
        emitter.setSprites(Array.with(new Sprite(atlas.findRegion("particle"))));
        emitter.getDuration().setLow(100);
        // Emission is particles per second; over the 100 ms duration, count * 10 gives about count
        // particles, e.g. 8 * 10 = 80 per second for 0.1 s makes 8.
        emitter.getEmission().setHigh(count * 10);
        emitter.getLife().setHigh(lifeMs);
        // Particle size ranges from 16 to 28, speed from 80 to 240, in any direction from 0 to 360
        // degrees.
        emitter.getXScale().setHigh(16, 28);
        emitter.getVelocity().setActive(true);
        emitter.getVelocity().setHigh(80, 240);
        emitter.getAngle().setActive(true);
        emitter.getAngle().setHigh(0, 360);
        emitter.getTransparency().setHigh(1);
        // Opacity falls from full to none over each particle's life.
        emitter.getTransparency().setScaling(new float[]{1, 0});
        emitter.getTransparency().setTimeline(new float[]{0, 1});
        // One burst per start rather than a stream.
        emitter.setContinuous(false);
        ParticleEffect effect = new ParticleEffect();
        effect.getEmitters().add(emitter);
        return effect;
    }

    /**
     * Only the cached fonts are disposed; the atlas and the sprites cut from it stay with the
     * asset manager.
     */
    public void dispose(GameApp game) {
        for (BitmapFont f : fonts.values()) {
            f.dispose();
        }
        fonts.clear();
        loaded = false;
    }
}
