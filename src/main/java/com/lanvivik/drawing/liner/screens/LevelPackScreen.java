/*
 * Lists the level packs as a vertical scroll of buttons, with a daily challenge button on top,
 * thirty pack buttons and a closing coming-soon label, and routes a tap to the daily challenge,
 * the pack's level list or the purchase screen. The constructor sets up the shared click listener,
 * then buildUi fills the scroll pane and header, and animateIn adds both to the stage. Each time
 * the screen is shown, show() reapplies lock states from Prefs, plays a one-time unlock animation
 * if one is pending, and scrolls to the last opened pack. A successful purchase callback unlocks
 * the matching pack both on screen and in Prefs.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.calendar.ChapterButton;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

import java.util.HashMap;

public class LevelPackScreen extends BaseScreen {

    /**
     * Holds only the numbered packs; the daily button and the coming-soon label live in the table
     * but not here, so table child index equals pack index plus one.
     */
    private ChapterButton[] packButtons;

    private VerticalGroup table;
    private ScrollPane scrollPane;

    private TextButton titleLabel;

    private Button backButton;

    /**
     * Pool of unlock particle effects, initial capacity 1 and maximum 2, shared by the show()
     * animation and the purchase callback.
     */
    private ParticleEffectPool unlockEffects;
    private ShapeRenderer shapeRenderer;
    private TitleBar header;
    private ClickListener packClickListener;

    public LevelPackScreen(final GameApp game) {
        super(game);
        unlockEffects = new ParticleEffectPool(game.serviceManager.unlockEffect, 1, 2);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        // One listener serves every pack button and the daily button, telling them apart by the
        // index each ChapterButton carries (-1 for daily).
        packClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                ChapterButton button = (ChapterButton) (actor.getListenerActor());
                Sound.playClick();
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("pack", "" + button.getIndex());
                LevelPackScreen.this.game.eventTracker.logEvent("pack_btn", properties, false);
                final int index = button.getIndex();
                if (button.isLocked()) {
                    // A locked pack opens the purchase screen only when both hintTexts and
                    // prizeTexts have an entry for that index; otherwise the tap does nothing
                    // beyond the click sound and the event log.
                    if (GameApp.hintTexts != null && index < GameApp.hintTexts.length && GameApp.prizeTexts != null && index < GameApp.prizeTexts.length) {
                        try {
                            LevelPackScreen.this.changeScreen(new BuyLevelPackScreen(LevelPackScreen.this.game, index));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if (index < 0) {
                        LevelPackScreen.this.changeScreen(new DailyChallengeScreen(LevelPackScreen.this.game, -1, -1));
                    } else {
                        // Wraps the pack index into the palette, for example with 8 palette
                        // entries pack 10 uses colour 2.
                        int colorIndex;
                        int size = Colors.palette.length;
                        if (index >= size) {
                            colorIndex = index % size;
                        } else {
                            colorIndex = index;
                        }

                        Colors.primary = Colors.palette[colorIndex];
                        Colors.secondary = Colors.palette[colorIndex];

                        LevelPackScreen.this.changeScreen(new LevelScreen(LevelPackScreen.this.game, index));
                    }
                }
            }
        };

        buildUi();
        animateIn();
    }

    @Override
    public void show() {
        super.show();

        // Pack 0 is always unlocked; any other pack stays locked until its "levelpack_open_<i>"
        // flag is set.
        for (int i = 0; i < packButtons.length; i++) {
            if (i > 0 && !Prefs.getBoolean("levelpack_open_" + i)) {
                packButtons[i].setLocked(true);
            } else {
                packButtons[i].setLocked(false);
            }
        }

        // The "animation" pref names a pack that should play its unlock reveal once; it is reset
        // to -1 straight away so the effect does not repeat on the next show().
        final int animIndex = (int) Prefs.getLong("animation");
        if (animIndex >= 0 && animIndex < packButtons.length) {
            Prefs.putLong("animation", -1L);
            packButtons[animIndex].setLocked(true);
            if (packButtons[animIndex].isLocked()) {
                // The 0.2 second delay lets the screen appear before the reveal, effect and sound
                // start together.
                packButtons[animIndex].addAction(
                        Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        packButtons[animIndex].startReveal();
                                        packButtons[animIndex].playEffect(unlockEffects);
                                        Sound.play(Sound.UNLOCK);
                                    }

                                })
                        )
                );
            }

        }
        // Debug mode unlocks every pack after the normal lock pass and the unlock animation setup.
        if(GameApp.debugMode) {
        	for (int i = 0; i < packButtons.length; i++) {
        		packButtons[i].setLocked(false);
        	}
        }
        // Adds one because child 0 of the table is the daily button, so last pack 2 scrolls to
        // child 3; the index is then capped at the last child.
        int scrollToIndex = (int)(Prefs.getLong("last_lp") + 1);
        if(scrollToIndex >= table.getChildren().size) {
            scrollToIndex = table.getChildren().size - 1;
        }
        if(table.getChildren().size > 0) {
            // The pane is laid out before scrolling so child positions are current, and smooth
            // scrolling is off so the jump is immediate.
            scrollPane.layout();
            scrollPane.setSmoothScrolling(false);
            scrollPane.setFlingTime(100f);
            // The target rectangle is 2.4 button heights tall, which leaves some space around the
            // chosen pack in the view.
            scrollPane.scrollTo(0, table.getChildren().get(scrollToIndex).getY(), table.getChildren().get(scrollToIndex).getWidth(), table.getChildren().get(scrollToIndex).getHeight() * 2.4f);
        }
    }

    @Override
    public void buildUi() {
        header = new TitleBar(game, LocaleStrings.levelPackText);
        header.pack();

        //add table to scroll pane

        table = new VerticalGroup();
        table.center();
        // Gap and top and bottom padding are all one fifth of a pack button's height.
        table.space(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
        table.padBottom(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
        table.padTop(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
        // Fills the world width and the height left under the header.
        scrollPane = new ScrollPane(table) {
            @Override
            public float getPrefWidth() {
                return worldWidth;
            }

            @Override
            public float getPrefHeight() {
                return worldHeight - header.getHeight();
            }
        };
        scrollPane.pack();

        // The pack count is fixed at thirty here regardless of how many hint or prize texts exist.
        packButtons = new ChapterButton[30];
        TextButton.TextButtonStyle labelStyle = new TextButton.TextButtonStyle();
        labelStyle.font = game.serviceManager.buttonFont;
        labelStyle.up = new SpriteDrawable(game.serviceManager.packButtonRegion);
        labelStyle.fontColor = Color.WHITE;

        TextButton.TextButtonStyle dailyButtonStyle = new TextButton.TextButtonStyle();
        dailyButtonStyle.font = game.serviceManager.buttonFont;
        dailyButtonStyle.up = new SpriteDrawable(game.serviceManager.dailyButtonRegion);
        dailyButtonStyle.fontColor = Color.WHITE;

        // The daily button is added first, so it always sits at the top of the list.
        ChapterButton dailyButton = new ChapterButton(game, LocaleStrings.dailyChallengeText, -1, dailyButtonStyle);
        dailyButton.addListener(packClickListener);
        table.addActor(dailyButton);

        for (int i = 0; i < packButtons.length; i++) {
            String text = LocaleStrings.levelPackText + " " + (i + 1);
            packButtons[i] = new ChapterButton(game, text, i, labelStyle);

            int colorIndex;
            // Wraps by the number of pack themes but indexes Colors.palette with the result.
            int size = game.serviceManager.packThemes.length;
            if (i >= size) {
                colorIndex = i % size;
            } else {
                colorIndex = i;
            }

            packButtons[i].setColor(Colors.palette[colorIndex]);
            packButtons[i].addListener(packClickListener);
            table.addActor(packButtons[i]);
        }

        TextButton.TextButtonStyle titleStyle = new TextButton.TextButtonStyle();
        titleStyle.font = game.serviceManager.buttonFont;
        titleStyle.up = new SpriteDrawable(game.serviceManager.comingSoonRegion);
        titleStyle.fontColor = Colors.labelColor;
        titleLabel = new TextButton(LocaleStrings.comingSoonText, titleStyle);
        table.addActor(titleLabel);

        // Laying out the table before the first scroll gives the children real positions to scroll
        // to.
        table.layout();

        if(table.getChildren().size > 0) {
            scrollPane.setSmoothScrolling(false);
            scrollPane.layout();
            scrollPane.setFlingTime(100f);
            // Initially scrolls to the daily button with a target three button heights tall;
            // show() later overrides this with the last opened pack.
            scrollPane.scrollTo(0, table.getChildren().get(0).getY(), table.getChildren().get(0).getWidth(), table.getChildren().get(0).getHeight() * 3f);
        }

        //back button
        Button.ButtonStyle backButtonStyle = new Button.ButtonStyle();
        backButtonStyle.up = new SpriteDrawable(game.serviceManager.menuIconRegion);
        backButton = new Button(backButtonStyle);
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Dims the back button to 60% opacity while pressed and restores it on release.
                backButton.setColor(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backButton.setColor(1, 1, 1, 1);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound.playClick();
                // The menu opens from the centre of the back button, which is placed at the right
                // end of the header.
                LevelPackScreen.this.game.openMenu(LevelPackScreen.this, backButton.getX(Align.center), backButton.getY(Align.center));
            }

        });
        // Anchors the button's right edge at the header's preferred width, vertically centred.
        backButton.setPosition(header.getPrefWidth(), header.getHeight() / 2, Align.right);
        header.addActor(backButton);
    }

    @Override
    public void animateIn() {
        header.setPosition(0, 0);
        stage.addActor(header);

        // Pins the scroll pane's top centre to the top centre of the world.
        scrollPane.setPosition(worldWidth / 2f, worldHeight, Align.top);
        stage.addActor(scrollPane);
    }

    @Override
    public void render(float delta) {
        if (!skipClear) {
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        }
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Stage actions, such as the delayed unlock reveal, advance here before anything is drawn.
        stage.act(delta);

        batch.begin();
        drawContent(batch);
        batch.end();

        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        header.drawShapes(shapeRenderer);
        shapeRenderer.end();

        stage.draw();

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
        // Returns true without changing screen.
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

        // Only a result with "success" equal to "1" is handled; the sku is matched against
        // hintTexts to find the pack index.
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
                // Only packs above 0 are unlocked here; a match at index 0 or no match (-1) leaves
                // everything as it is.
                if (indexPack > 0) {
                    Logger.log(" unlock " + indexPack);
                    packButtons[indexPack].startReveal();
                    packButtons[indexPack].playEffect(unlockEffects);
                    Sound.play(Sound.UNLOCK);
                    // Persisting the flag keeps the pack unlocked in later show() calls.
                    Prefs.putBoolean("levelpack_open_" + indexPack, true);
                }
            }
        }
    }
}
