/*
 * Shows the levels of one pack as a two-column grid in a vertical scroll pane, with back, daily
 * challenge and menu buttons in the header. The constructor sets the pack colours, creates two
 * listeners (one for level buttons, one for the header buttons), then calls buildUi and animateIn.
 * On each show() the level previews are loaded and the pane scrolls to a highlighted level chosen
 * from the last played level in Prefs; before leaving for another screen, resetButtons disposes
 * those previews. A level tap sets the global theme colours, loads the level and opens gameplay.
 */
package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.calendar.LevelButton;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.calendar.TodayMarker;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

import java.util.HashMap;

public class LevelScreen extends BaseScreen {
    private LevelButton[] levelButtons;
    /**
     * The zero-based pack number, used for colours, level loading, the header title and the
     * "last_lp" check in show().
     */
    private int packIndex;

    private VerticalGroup table;
    private ScrollPane scrollPane;

    private Button backButton;
    private Button menuButton;
    private TodayMarker challengeButton;

    private ShapeRenderer shapeRenderer;
    private TitleBar header;

    private ClickListener levelClickListener;
    private ClickListener navClickListener;

    public LevelScreen(final GameApp game, final int packIndex) {
        super(game);
        this.packIndex = packIndex;

        {
            // Wraps the pack index by the theme count, for example with 8 themes pack 9 uses
            // palette entry 1.
            int colorIndex;
            int size = game.serviceManager.packThemes.length;
            if (packIndex >= size) {
                colorIndex = packIndex % size;
            } else {
                colorIndex = packIndex;
            }

            Colors.primary = Colors.palette[colorIndex];
            Colors.secondary = Colors.palette[colorIndex];
        }

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        levelClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                LevelButton button = (LevelButton) (actor.getListenerActor());

                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("pack", "" + packIndex);
                properties.put("level", "" + button.getLevel());
                LevelScreen.this.game.eventTracker.logEvent("level_btn", properties, false);

                // Previews are disposed before leaving, since show() reloads them on return.
                resetButtons();
                final int level = button.getLevel();

                Sound.playClick();


                {
                    int colorIndex;
                    int size = LevelScreen.this.game.serviceManager.packThemes.length;
                    if (packIndex >= size) {
                        colorIndex = packIndex % size;
                    } else {
                        colorIndex = packIndex;
                    }

                    Colors.primary = Colors.palette[colorIndex];
                    Colors.secondary = Colors.palette[colorIndex];
                    Colors.theme = Colors.palette[colorIndex];
                    // Light and dark variants shift each RGB channel of the theme by 0.156 and
                    // keep alpha, for example a red channel of 0.5 becomes 0.656 and 0.344.
                    Colors.themeLight = new Color(Colors.theme).add(0.156f, 0.156f, 0.156f, 0f);
                    Colors.themeDark = new Color(Colors.theme).add(-0.156f, -0.156f, -0.156f, 0f);
                    Colors.accent = new Color(Colors.accentBase);
                    Colors.background = Color.WHITE;
                }

                // The level is loaded before GameplayScreen is built so the gameplay screen
                // receives a filled LevelInfo.
                LevelInfo currentLevel = new LevelInfo(packIndex, level, LevelInfo.PACK_LEVELS);
                currentLevel.load(LevelScreen.this.game);
                GameplayScreen gameplay = new GameplayScreen(LevelScreen.this.game, currentLevel, true);

                LevelScreen.this.changeScreen(gameplay);

                // An interstitial is shown only when an ad manager exists and the "is_not_first"
                // flag is set.
                if (LevelScreen.this.game.adManager != null && Prefs.getBoolean("is_not_first")) {
                    LevelScreen.this.game.adManager.showInterstitial("game_start");
                }

            }
        };

        // Shared by the back, challenge and menu buttons; presses dim the touched button to 60%
        // alpha and release restores full alpha.
        navClickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((Button) (event.getListenerActor())).getColor().a = 0.6f;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ((Button) (event.getListenerActor())).getColor().a = 1;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                final Button pressedButton = (Button) (event.getListenerActor());
                // Picks the action by comparing the touched actor with each stored header button.
                if (pressedButton.equals(backButton)) {
                    LevelScreen.this.game.eventTracker.logEvent(LevelScreen.this.getScreenType().name() + "_btn_back");
                    resetButtons();
                    onBackPressed();
                } else if (pressedButton.equals(challengeButton)) {
                    Sound.playClick();
                    resetButtons();
                    LevelScreen.this.changeScreen(new DailyChallengeScreen(LevelScreen.this.game, -1, -1));
                    LevelScreen.this.game.eventTracker.logEvent(LevelScreen.this.getScreenType().name() + "_btn_challenge");
                } else if (pressedButton.equals(menuButton)) {
                    Sound.playClick();
                    LevelScreen.this.game.eventTracker.logEvent(LevelScreen.this.getScreenType().name() + "_btn_menu");
                    LevelScreen.this.game.openMenu(LevelScreen.this, menuButton.getX(Align.center), menuButton.getY(Align.center));
                }
            }
        };

        buildUi();

        animateIn();
        game.eventTracker.setThemeColor(Colors.primary);
    }

    @Override
    public void buildUi() {
        header = new TitleBar(game, LocaleStrings.levelPackText + " " + (packIndex + 1));
        header.pack();

        //add table to scroll pane

        table = new VerticalGroup();
        table.center();
        table.space(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
        table.padBottom(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
        table.padTop(game.serviceManager.packButtonRegion.getHeight() / 5.0f);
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

        // One button per level in the pack, indexed from 0.
        levelButtons = new LevelButton[LevelInfo.PACK_LEVELS];
        HorizontalGroup currentLine = null;
        for (int i = 0; i < levelButtons.length; i++) {
            // two level buttons per row
            if (i == 0 || i % 2 == 0) {
                if (currentLine != null) {
                    // The finished row is laid out before the next one starts; the last row is
                    // covered by the table layout that follows.
                    currentLine.layout();
                }
                currentLine = new HorizontalGroup();
                currentLine.space(10);
                table.addActor(currentLine);
            }

            levelButtons[i] = new LevelButton(game, packIndex, i);
            levelButtons[i].addListener(levelClickListener);
            currentLine.addActor(levelButtons[i]);
        }
        table.layout();

        //menu button
        Button.ButtonStyle menuButtonStyle = new Button.ButtonStyle();
        menuButtonStyle.up = new SpriteDrawable(game.serviceManager.menuIconRegion);
        menuButton = new Button(menuButtonStyle);
        menuButton.addListener(navClickListener);
        // Right edge at the header's preferred width, vertically centred.
        menuButton.setPosition(header.getPrefWidth(), header.getHeight() / 2, Align.right);
        header.addActor(menuButton);

        //daily challenge button in header
        Button.ButtonStyle challengeTableStyle = new Button.ButtonStyle();
        challengeTableStyle.up = new SpriteDrawable(game.serviceManager.challengeIconRegion);
        challengeButton = new TodayMarker(game, Colors.challengeColor, Color.BLACK, challengeTableStyle);
        challengeButton.addListener(navClickListener);
        // Right-aligned at the menu button's x, so the challenge button sits directly left of the
        // menu button.
        challengeButton.setPosition(menuButton.getX(), header.getHeight() / 2, Align.right);
        header.addActor(challengeButton);

        //back button
        Button.ButtonStyle backButtonStyle = new Button.ButtonStyle();
        backButtonStyle.up = new SpriteDrawable(game.serviceManager.backIconRegion);
        backButton = new Button(backButtonStyle);
        backButton.addListener(navClickListener);

        // Left edge at the header's left side, vertically centred.
        backButton.setPosition(0, header.getHeight() / 2, Align.left);
        header.addActor(backButton);
    }

    @Override
    public void animateIn() {
        header.setPosition(0, 0);
        stage.addActor(header);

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
    public void show() {
        super.show();

        for (int i = 0; i < levelButtons.length; i++) {
            levelButtons[i].loadPreview();
        }

        challengeButton.refreshMarker();


        int scrollToIndex = -1;
        final int levelId = (int) (Prefs.getLong("last_lv"));
        final int levelPackId = (int) Prefs.getLong("last_lp");

        // With no last level, a different pack, or a solved last level, the loop walks down from
        // the last level to pick a target; otherwise the last played level is highlighted.
        if (levelId == -1 || levelPackId == -1 || levelPackId != packIndex || Prefs.getBoolean("level_solved_" + levelPackId + "_" + levelId)) {
            // The last index only sets a default scroll row of length/2; lower down, the first i
            // whose previous level is locked is highlighted and scrolled to, and reaching 0
            // highlights level 0. For example with 6 levels and levels 3 to 5 locked, i=5 sets row
            // 3, then i=4 sees level 3 locked and highlights level 4 in row 2.
            for (int i = levelButtons.length - 1; i >= 0; i--) {
                if (i == 0) {
                    scrollToIndex = 0;
                    levelButtons[i].setHighlighted(true);
                    break;
                } else {
                    if (i == levelButtons.length - 1) {
                        scrollToIndex = levelButtons.length / 2;
                    } else if (levelButtons[i - 1].isLocked()) {
                        scrollToIndex = i / 2;
                        levelButtons[i].setHighlighted(true);
                        break;
                    }
                }

            }

        } else {
            // Two levels per row, so level 7 scrolls to row 3.
            scrollToIndex = levelId / 2;
            if (levelId >= 0 && levelId < levelButtons.length) {
                levelButtons[levelId].setHighlighted(true);
            }
        }

        // Scrolls only when the chosen row exists in the table.
        if(table.getChildren().size > 0 && scrollToIndex >= 0 && scrollToIndex < table.getChildren().size) {
            scrollPane.layout();
            scrollPane.setSmoothScrolling(false);
            scrollPane.setFlingTime(100f);
            // The target rectangle is 1.2 row heights tall.
            scrollPane.scrollTo(0, table.getChildren().get(scrollToIndex).getY(), table.getChildren().get(scrollToIndex).getWidth(), table.getChildren().get(scrollToIndex).getHeight() * 1.2f);
        }
    }

    @Override
    public void resetButtons() {
        for (int i = 0; i < levelButtons.length; i++) {
            levelButtons[i].disposePreview();
        }
    }

    @Override
    public boolean onBackPressed() {
        //to pack choose screen
        LevelScreen.this.changeScreen(new LevelPackScreen(game));
        // Returns false after switching to a new pack list screen.
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return BaseScreen.ScreenType.LEVEL_SCREEN;
    }
}
