package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.twin.Gdx;
import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.twin.Color;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.twin.ShapeRenderer;
import com.badlogic.gdx.twin.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.twin.Actions;
import com.badlogic.gdx.twin.ScrollPane;
import com.badlogic.gdx.twin.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.calendar.ChapterButton;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

import java.util.HashMap;

/**
 * Screen listing the daily-challenge entry, thirty level packs and a trailing coming-soon label in
 * a vertical scroll pane under a title bar.
 */
public class LevelPackScreen extends BaseScreen {

    private ChapterButton[] packButtons;

    private Table table;
    private ScrollPane scrollPane;

    private j titleLabel;

    private a_2 backButton;

    private g batch2;
    private ShapeRenderer shapeRenderer;
    private TitleBar header;
    private ClickListener packClickListener;

    public LevelPackScreen(final GameApp game) {
        super(game);
        batch2 = new g(game.serviceManager.unlockTexture, 1, 2);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        // One listener is shared by the daily button and every pack button. The clicked button's
        // own index picks the route: -1 is the daily entry, 0 and up are packs.
        packClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                ChapterButton button = (ChapterButton) (actor.getListenerActor());
                Sound.playClick();
                HashMap<String, String> properties = new HashMap<String, String>();
                // Event properties hold only strings, so the index is logged as text.
                properties.put("pack", "" + button.getIndex());
                LevelPackScreen.this.game.eventTracker.logEvent("pack_btn", properties, false);
                final int index = button.getIndex();
                // A locked pack opens the purchase screen only when both text arrays exist and
                // have an entry at this index. Otherwise the click only plays the sound and logs.
                if (button.isLocked()) {
                    if (GameApp.hintTexts != null && index < GameApp.hintTexts.length && GameApp.prizeTexts != null && index < GameApp.prizeTexts.length) {
                        try {
                            LevelPackScreen.this.changeScreen(new BuyLevelPackScreen(LevelPackScreen.this.game, index));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The daily button is built with index -1, so a negative index goes to the
                    // challenge screen instead of a pack.
                    if (index < 0) {
                        LevelPackScreen.this.changeScreen(new DailyChallengeScreen(LevelPackScreen.this.game, -1, -1));
                    } else {
                        // Pack indices wrap around the palette. For example, with 8 palette
                        // colours pack 10 uses colour 2.
                        int colorIndex;
                        int size = Colors.palette.length;
                        if (index >= size) {
                            colorIndex = index % size;
                        } else {
                            colorIndex = index;
                        }

                        // These are set before the level screen is constructed, so anything it
                        // reads while being built already sees the pack colour.
                        Colors.primary = Colors.palette[colorIndex];
                        Colors.secondary = Colors.palette[colorIndex];

                        LevelPackScreen.this.changeScreen(new LevelScreen(LevelPackScreen.this.game, index));
                    }
                }
            }
        };

        // buildUi must run before animateIn, which adds the header and scroll pane that buildUi
        // creates to the stage.
        buildUi();
        animateIn();
    }

    @Override
    public void show() {
        super.show();

        // Pack 0 is always open. Any other pack is locked unless its "levelpack_open_<i>" flag is
        // stored. Lock state is recomputed on every show, so unlocks stored elsewhere appear on
        // return.
        for (int i = 0; i < packButtons.length; i++) {
            if (i > 0 && !Prefs.getBoolean("levelpack_open_" + i)) {
                packButtons[i].setLocked(true);
            } else {
                packButtons[i].setLocked(false);
            }
        }

        // A stored "animation" index marks a pack whose reveal should play. It is reset to -1
        // first so the reveal plays only once, and the button is put back in its locked look
        // before the reveal runs.
        final int animIndex = (int) Prefs.getLong("animation");
        if (animIndex >= 0 && animIndex < packButtons.length) {
            Prefs.putLong("animation", -1L);
            packButtons[animIndex].setLocked(true);
            if (packButtons[animIndex].isLocked()) {
                packButtons[animIndex].a(
                        Actions.a(
                                Actions.c(0.2f),
                                Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        packButtons[animIndex].startReveal();
                                        packButtons[animIndex].setSnapshot(batch2);
                                        Sound.play(Sound.unlock);
                                    }

                                })
                        )
                );
            }

        }
        // Debug mode opens every pack, overriding both the stored flags and the lock set above.
        if(GameApp.debugMode) {
        	for (int i = 0; i < packButtons.length; i++) {
        		packButtons[i].setLocked(false);
        	}
        }
        // Table rows start with the daily button, so pack p sits in row p + 1. For example,
        // last_lp 4 scrolls to row 5, and -1 scrolls to the daily button in row 0. The index is
        // clamped to the last row.
        int scrollToIndex = (int)(Prefs.getLong("last_lp") + 1);
        if(scrollToIndex >= table.E().b) {
            scrollToIndex = table.E().b - 1;
        }
        // Only scroll when the table has children, since the row lookup needs at least one.
        if(table.E().b > 0) {
            scrollPane.j_();
            scrollPane.d(false);
            scrollPane.p(100f);
            scrollPane.d(0, ((Actor)table.E().a(scrollToIndex)).l(), ((Actor)table.E().a(scrollToIndex)).m(), ((Actor)table.E().a(scrollToIndex)).n() * 2.4f);
        }
    }

    @Override
    public void buildUi() {
        header = new TitleBar(game, LocaleStrings.levelPackText);
        header.W();

        //add table to scroll pane

        table = new Table();
        table.I();
        // All three spacings derive from the pack button region, so the layout scales with that
        // art.
        table.i(game.serviceManager.packButtonRegion.e() / 5.0f);
        table.j(game.serviceManager.packButtonRegion.e() / 5.0f);
        table.k(game.serviceManager.packButtonRegion.e() / 5.0f);
        // The size is overridden so the pane fills the world width and only the height left below
        // the header.
        scrollPane = new ScrollPane(table) {
            @Override
            public float K() {
                return worldWidth;
            }

            @Override
            public float L() {
                return worldHeight - header.n();
            }
        };
        scrollPane.W();

        // Thirty pack buttons. Button i is pack i and is labelled i + 1.
        packButtons = new ChapterButton[30];
        j.a_2 labelStyle = new j.a_2();
        labelStyle.m = game.serviceManager.buttonFont;
        labelStyle.a = new k(game.serviceManager.packButtonRegion);
        labelStyle.n = Color.c;

        j.a_2 dailyButtonStyle = new j.a_2();
        dailyButtonStyle.m = game.serviceManager.buttonFont;
        dailyButtonStyle.a = new k(game.serviceManager.dailyButtonRegion);
        dailyButtonStyle.n = Color.c;

        // The daily button is added first so it is row 0, above the packs.
        ChapterButton dailyButton = new ChapterButton(game, LocaleStrings.dailyChallengeText, -1, dailyButtonStyle);
        dailyButton.a(packClickListener);
        table.b(dailyButton);

        for (int i = 0; i < packButtons.length; i++) {
            String text = LocaleStrings.levelPackText + " " + (i + 1);
            packButtons[i] = new ChapterButton(game, text, i, labelStyle);

            // This wraps by the theme count but indexes the palette, so the palette needs at least
            // as many entries as packThemes.
            int colorIndex;
            int size = game.serviceManager.packThemes.length;
            if (i >= size) {
                colorIndex = i % size;
            } else {
                colorIndex = i;
            }

            packButtons[i].a(Colors.palette[colorIndex]);
            packButtons[i].a(packClickListener);
            table.b(packButtons[i]);
        }

        j.a_2 titleStyle = new j.a_2();
        titleStyle.m = game.serviceManager.buttonFont;
        titleStyle.a = new k(game.serviceManager.comingSoonRegion);
        titleStyle.n = Colors.labelColor;
        titleLabel = new j(LocaleStrings.comingSoonText, titleStyle);
        table.b(titleLabel);

        table.j_();

        // This is the initial scroll to the first row; show() scrolls again using the last played
        // pack.
        if(table.E().b > 0) {
            scrollPane.d(false);
            scrollPane.j_();
            scrollPane.p(100f);
            scrollPane.d(0, ((Actor)table.E().a(0)).l(), ((Actor)table.E().a(0)).m(), ((Actor)table.E().a(0)).n() * 3f);
        }

        //back button
        a_2.a_3 backButtonStyle = new a_2.a_3();
        backButtonStyle.a = new k(game.serviceManager.menuIconRegion);
        backButton = new a_2(backButtonStyle);
        backButton.a(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backButton.b(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backButton.b(1, 1, 1, 1);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound.playClick();
                LevelPackScreen.this.game.openMenu(LevelPackScreen.this, backButton.a(1), backButton.b(1));
            }

        });
        backButton.a(header.K(), header.n() / 2, 16);
        header.b(backButton);
    }

    @Override
    public void animateIn() {
        header.a(0, 0);
        stage.b(header);

        scrollPane.a(worldWidth / 2f, worldHeight, 2);
        stage.b(scrollPane);
    }

    @Override
    public void render(float delta) {
        if (!skipClear) {
            Gdx.g.glClearColor(1, 1, 1, 1);
            Gdx.g.glClear(16384);

        }
        camera.a();
        batch.a(camera.f);

        stage.a(delta);

        batch.a();
        drawContent(batch);
        batch.b();

        shapeRenderer.a(camera.f);
        shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
        header.drawShapes(shapeRenderer);
        shapeRenderer.e();

        stage.a();

    }


    @Override
    public void dispose() {
        super.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return BaseScreen.ScreenType.LEVELPACK_SCREEN;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /***
     * Callback for Purchase request
     * @param map - map of result
     */
    @Override
    public void onPurchaseCallback(final HashMap<String, String> map) {
        super.onPurchaseCallback(map);
        if (map == null) {
            return;
        }

        if (map.containsKey("success") && "1".equals(map.get("success"))) {
            if (map.containsKey("value") && map.get("value").equals("remove_ads")) {
            } else if (map.containsKey("sku")) {
                final String sku = map.get("sku");
                Logger.log(" find sku = " + sku);
                  int indexPack = -1;
                for (int i = 0; i < GameApp.hintTexts.length; i++) {
                    if (GameApp.hintTexts[i].equals(sku)) {
                        indexPack = i;
                        break;
                    }
                }
                if (indexPack > 0) {
                    Logger.log(" unlock " + indexPack);
                    packButtons[indexPack].startReveal();
                    packButtons[indexPack].setSnapshot(batch2);
                    Sound.play(Sound.unlock);
                    Prefs.putBoolean("levelpack_open_" + indexPack, true);
                }
            }
        }
    }
}
