/*
 * Runs one puzzle level. The constructor builds the title bar and the bottom button row, slides
 * them in, then takes the level's Board, restores any saved progress and attaches a
 * BoardTouchHandler that shares undoStack with the undo, restart and hint buttons. The handler
 * reports back through onLevelEvent and onConnectorCompleted; a WIN logs the finish, caches a
 * preview image of the solved board and moves to WinScreen. Progress is written to Prefs under
 * "save_<pack>_<level>" when leaving by back or by the challenge button, and loadBoard reads it
 * back and clears it. levelTryUuid ties the analytics events of one attempt together and is
 * renewed on start and on restart.
 */
package com.lanvivik.drawing.liner.screens;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.ServerClient;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.DotSelection;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.model.HintActor;
import com.lanvivik.drawing.liner.model.LevelEventListener;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.calendar.AdCountBadge;
import com.lanvivik.drawing.liner.calendar.BoardTouchHandler;
import com.lanvivik.drawing.liner.calendar.BonusAdBanner;
import com.lanvivik.drawing.liner.calendar.HighlightIcon;
import com.lanvivik.drawing.liner.calendar.LineChainAnimator;
import com.lanvivik.drawing.liner.calendar.RemoveAdsButton;
import com.lanvivik.drawing.liner.calendar.TitleBar;
import com.lanvivik.drawing.liner.calendar.TodayMarker;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;
import com.puzzle.stroke.oneline.LevelAdManager;
import com.puzzle.stroke.oneline.MyGameApplication;
import com.puzzle.stroke.oneline.PromptAdManager;

import java.util.HashMap;
import java.util.UUID;

public class GameplayScreen extends BaseScreen implements LevelEventListener {
    /**
     * Level being played; its pack and level indexes key the saved-progress entry, the preview
     * file name and every analytics event, each sent 1-based (index 0 is reported as "1").
     */
    private LevelInfo levelInfo;

    /**
     * Created in loadBoard over the same board and undoStack, and given this screen as its
     * listener, so completed moves and level events come back here.
     */
    private BoardTouchHandler touchHandler;

    /**
     * When true, animateIn slides the title bar and button row into place; when false they are put
     * at their final positions at once.
     */
    private boolean slideIn;

    /**
     * Same object as levelInfo.board, so the connector and selection state changed here stays on
     * the level object.
     */
    private Board board;

    //ui
    Array<Connector> undoStack;
    /**
     * Row holding the undo, restart and hint buttons; its height is read by loadBoard to place the
     * board and by animateIn to position the row itself.
     */
    private Table buttonTable;
    /**
     * Created in animateIn only when the game isn't paused and GameApp.bannerCover is set; show
     * removes it in paused mode and onPurchaseCallback removes it after the remove-ads purchase.
     */
    private RemoveAdsButton removeAdsButton;
    private HighlightIcon undoButton;
    private HighlightIcon restartButton;

    /**
     * One filled-shape renderer used each frame for the title bar and board, and once more for the
     * preview snapshot on WIN; released in dispose.
     */
    private ShapeRenderer shapeRenderer;

    /**
     * Seconds accumulated by render; while below 0.3 and the game isn't paused nothing is drawn
     * and the stage doesn't act.
     */
    public float elapsed;

    private TodayMarker challengeMarker;
    private ImageButton skipButton;
    /**
     * Highlight drawn behind the skip button, made visible only by showHintTutorial.
     */
    private Actor hintIcon;
    /**
     * Tooltip over the skip button; it gets the same click listener as the button, so tapping the
     * tooltip skips the level too.
     */
    private Label skipLabel;
    private ImageButton menuButton;

    /**
     * Only created when hints are not counted yet (isHintCountNow false); dropped by show once
     * they are, and by READY_FOR_END and WIN.
     */
    private BonusAdBanner bonusBanner;
    /**
     * Current hint animation; while it still has actions the hint button ignores taps, and it is
     * cleared on reset, READY_FOR_END and WIN.
     */
    LineChainAnimator chainAnimator;
    /**
     * Hint button whose count mirrors GameSettings coins; every change to the coins here is
     * followed by setCount.
     */
    AdCountBadge hintBadge;
    private ImageButton backButton;
    private TitleBar titleBar;
    /**
     * Static, so both counters persist across all GameplayScreen instances for the life of the
     * process; resetTimes counts restarts and levelTimes counts finished levels.
     */
    public static int resetTimes = 0;
    public static int levelTimes = 0;
    /**
     * Hints revealed in this attempt; revealHint uses it to pick the next five-connector slice,
     * and it is saved and restored with the board.
     */
    private int hintsUsed = 0;

    /**
     * Counts the restart, starts a new attempt id and sends the restart event to the tracker and
     * the server, then the retry event with the id added to the same map.
     */
    private void logRestart() {
        resetTimes ++;
        if (resetTimes % 3 == 0) {
            MyGameApplication.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyGameApplication.getActivity();
                }
            });
        }
        // A restart is a new attempt, so later progress, undo, skip and finish events carry this
        // fresh id rather than the one from logStart.
        levelTryUuid = UUID.randomUUID().toString();

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("action", "game");
        eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
        eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
        eventMap.put("sub_action", "restart");
        game.eventTracker.logEvent("game", eventMap, false);
        ServerClient.resendStatus(null, eventMap);
        
        // Putting the id into the map only after the first two sends keeps level_try_uuid out of
        // the "game" event and the server status, while LEVEL_RETRY gets it.
        eventMap.put("level_try_uuid", levelTryUuid);
        game.eventTracker.logEvent("LEVEL_RETRY", eventMap, false);
    }

    /**
     * Wall-clock milliseconds taken at the end of the constructor; logFinish reports whole seconds
     * from it, and a restart does not reset it.
     */
    private long startTime;

    /**
     * Counts the finish and asks LevelAdManager for an ad on every even count (the 2nd, 4th, ...
     * finish in this process), then sends the finish event with time and hints used, plus a
     * separate daily_finish event for daily levels.
     */
    private void logFinish() {
        levelTimes ++;
        if (levelTimes % 2 == 0) {
            // The ad call is posted to the Android Activity's UI thread instead of running on the
            // libGDX thread that reports the win.
            MyGameApplication.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LevelAdManager.showAdLevel(MyGameApplication.getActivity());
                }
            });
        }

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("action", "game");
        eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
        eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
        // Integer division truncates toward zero, so 65,999 ms is reported as "65".
        eventMap.put("time", ""+(System.currentTimeMillis() - startTime)/1000);
        eventMap.put("sub_action", "finish");
        
        eventMap.put("level_try_uuid", levelTryUuid);
        eventMap.put("hints_used", ""+hintsUsed);
        ServerClient.resendStatus(null, eventMap);
        game.eventTracker.logEvent("game", eventMap, false);

        if (levelInfo.isDaily()) {
            // A fresh map so the daily event carries no sub_action and no attempt id, unlike the
            // game event above.
            eventMap = new HashMap<>();
            eventMap.put("action", "daily_finish");
            eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
            eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
            eventMap.put("time", ""+(System.currentTimeMillis() - startTime)/1000);
            eventMap.put("hints_used", ""+hintsUsed);
            game.eventTracker.logEvent("daily_finish", eventMap, false);
            ServerClient.resendStatus(null, eventMap);
        }
    }

    /**
     * The order of the calls below matters: buildUi creates titleBar and buttonTable, animateIn
     * positions and adds them, and loadBoard needs both heights to place the board.
     */
    public GameplayScreen(GameApp game, LevelInfo levelInfo, boolean slideIn) {
        super(game);

        // Daily levels are never stored as the last played pack and level.
        if (!levelInfo.isDaily()) {
            Prefs.put("last_lp", levelInfo.getPackIndex());
            Prefs.put("last_lv", levelInfo.getLevelIndex());
        }

        // GameApp.fitsScreen is reloaded from the "large_screen" preference only when opening
        // level index 1 of pack 0.
        if (levelInfo.getLevelIndex() == 1 && levelInfo.getPackIndex() == 0) {
            GameApp.fitsScreen = Prefs.getBoolean("large_screen");
        }

        this.slideIn = slideIn;

        this.levelInfo = levelInfo;

        // With auto shape type on, drawing calls made by titleBar.render and board.render may
        // switch shape types inside one begin/end pair.
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        buildUi();

        animateIn();

        loadBoard();

        game.eventTracker.setThemeColor(Colors.highlightColor);

        startTime = System.currentTimeMillis();

        // A second listener next to the touch handler; with the "debug" preference set, any tap on
        // the board is treated as a win.
        board.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Prefs.getBoolean("debug")) {
                    onLevelEvent(LevelEvent.WIN);
                }
            }
        });
    }

    /**
     * Called when the screen is presented; logs the attempt start and opens the lock-direction
     * help when the level's lock flags qualify.
     */
    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();
        logStart();

        // isPowerOfTwo means exactly one bit is set, and the second test excludes bit 0, so flags
        // 2, 4 or 8 qualify while 0, 1, 3 or 6 do not.
        if (MathUtils.isPowerOfTwo(levelInfo.getLockFlags()) && (levelInfo.getLockFlags() & 1) == 0) {
            // The per-flag preference is only set on WIN, so this help is offered each time until
            // a level with that flag is solved.
            if (!Prefs.getBoolean("lock_direction_show" + levelInfo.getLockFlags())) {
                changeScreen(new HelpScreen(game, levelInfo.getLockFlags()));
            }
        }
    }

    /**
     * Empty until logStart runs from reportMenuOpened; renewed by logStart and logRestart.
     */
    private String levelTryUuid = "";

    /**
     * Creates the attempt id, sends the start event to the tracker and server without it, then
     * LEVEL_TRY_STARTED with it; daily levels also send daily_start, which is logged under the
     * "game" event name.
     */
    private void logStart() {
        levelTryUuid = UUID.randomUUID().toString();

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("action", "game");
        eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
        eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
        eventMap.put("sub_action", "start");
        game.eventTracker.logEvent("game", eventMap, false);
        ServerClient.resendStatus(null, eventMap);

        eventMap.put("level_try_uuid", levelTryUuid);
        game.eventTracker.logEvent("LEVEL_TRY_STARTED", eventMap, false);

        if (levelInfo.isDaily()) {
            eventMap = new HashMap<>();
            eventMap.put("action", "daily_start");
            eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
            eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
            game.eventTracker.logEvent("game", eventMap, false);
            ServerClient.resendStatus(null, eventMap);
        }
    }

    /**
     * Sends the hint event to the tracker and the server, then the same map again as
     * TIP_REQUESTED; no attempt id is added here.
     */
    private void logHint() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("action", "game");
        eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
        eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
        eventMap.put("sub_action", "hint");
        game.eventTracker.logEvent("game", eventMap, false);
        ServerClient.resendStatus(null, eventMap);

        game.eventTracker.logEvent("TIP_REQUESTED", eventMap, false);
    }

    /**
     * Picks a random palette color and applies it to the hint actors, restores saved progress if
     * any, animates the connectors in, attaches the touch handler and centers the board in the
     * free space.
     */
    private void loadBoard() {
        // nextFloat lies in [0,1), so the index runs from 0 to palette.length - 1; with 5 colors a
        // draw of 0.99 gives index 4.
        int initialColor = (int) (Logger.random().nextFloat() * Colors.palette.length);
        Colors.currentColor = Colors.palette[initialColor];
        // Light and dark variants shift each RGB channel by 0.156 up or down with alpha unchanged;
        // a channel of 0.5 becomes 0.656 and 0.344.
        Colors.currentLight = new Color(Colors.currentColor).add(0.156f, 0.156f, 0.156f, 0);
        Colors.currentDark = new Color(Colors.currentColor).add(-0.156f, -0.156f, -0.156f, 0);
        Colors.gridColor = new Color(0xccd1d9ff);

        board = levelInfo.board;
        undoStack = new Array<>();

        // Board.placeholderHint is appended before the loop so it gets the same theme color and
        // appear animation as the real hints.
        board.getHintActors().add(Board.placeholderHint);

        for (int i = 0; i < board.getHintActors().size; i++) {
            board.getHintActors().get(i).setThemeColor(Colors.currentColor);
            // Dots appear after 0.3167 s; connectors below use 0.3167 + 0.16, so lines animate in
            // after the dots.
            board.getHintActors().get(i).showAnimated(0.3167f);
        }

        // restore a level that was left unfinished
        String restore = Prefs.getString("save_" + levelInfo.getPackIndex() + "_" + levelInfo.getLevelIndex());
        // The saved JSON, written by saveBoard, holds keys "0".."n-1" with each connector's state,
        // "active" with the selected hint's text, "undo" with connector ids oldest first, and
        // "countOfHint".
        if (!restore.isEmpty()) {
            try {
                JsonValue save = new JsonReader().parse(restore);
                JsonValue undoState = null;
                for (int i = 0; i < board.getConnectors().size; i++) {
                    // States are matched to connectors by position, so restoring depends on the
                    // connector order being the same as when it was saved.
                    board.getConnectors().get(i).restore(save.getInt("" + i));
                }
                // The entry is blanked right after connector states are applied, so a failure
                // later in this block does not leave the save to be applied again.
                Prefs.put("save_" + levelInfo.getPackIndex() + "_" + levelInfo.getLevelIndex(), "");

                String active = save.getString("active");
                for (int i = 0; i < board.getHintActors().size; i++) {
                    // Selection is rebuilt by matching hint text to the saved "active" value; the
                    // first match wins, and with no match no selection is set.
                    if (board.getHintActors().get(i).getText().equals(active)) {
                        board.setSelection(new DotSelection(board.getHintActors().get(i)));
                        break;
                    }
                }

                undoState = save.get("undo");

                // Each saved id is looked up among the connectors and pushed in saved order, so
                // the last element is again the newest move; ids with no match are skipped.
                for (int i = 0; i < undoState.size; i++) {
                    for (int c = 0; c < board.getConnectors().size; c++) {
                        if (board.getConnectors().get(c).getId() == undoState.getInt(i)) {
                            undoStack.add(board.getConnectors().get(c));
                            break;
                        }
                    }
                }
                // Restores the hint counter so the next hint continues with the following
                // five-connector slice.
                hintsUsed = save.getInt("countOfHint");

            } catch (Exception e) {
                // Any parse error or missing key stops the restore where it failed; whatever was
                // already applied stays on the board.
                e.printStackTrace();
            }
        }

        // Runs whether or not a save was restored, so connectors always animate in after the dots.
        for (int i = 0; i < board.getConnectors().size; i++) {
            board.getConnectors().get(i).showAnimated(0.3167f + 0.08f * 2.0f);
        }

        // The handler shares undoStack with the undo, restart and hint buttons, so the moves it
        // pushes are the ones undo pops.
        touchHandler = new BoardTouchHandler(game, board, undoStack);
        board.addListener(touchHandler);

        float topBottomHeight = titleBar.getPrefHeight();

        // Free height below the top margin, minus the button row, minus GameApp.maxHeight unless
        // paused; world height 1280, topMargin 40, maxHeight 100 and a 90-high row give 1050.
        float boardSpace = ((worldHeight - GameApp.topMargin) - (game.paused ? 0f : GameApp.maxHeight) - buttonTable.getHeight());

        // Centers the board vertically between the title bar height and boardSpace; a 100-high
        // title bar with boardSpace 1050 puts the center at 575.
        board.setPosition(worldWidth / 2f, (boardSpace - topBottomHeight) / 2f + topBottomHeight, Align.center);

        stage.addActor(board);
        touchHandler.setListener(this);
    }

    /**
     * Writes progress only while a selection exists; with no selection nothing is written and any
     * existing save entry is left as it is.
     */
    public void saveBoard() {
        if (board.getSelection() != null) {
            JsonValue save = new JsonValue(JsonValue.ValueType.object);

            try {
                for (int i = 0; i < board.getConnectors().size; i++) {
                    // One child per connector keyed by its index, the same keys loadBoard reads
                    // back.
                    save.addChild("" + i, new JsonValue(board.getConnectors().get(i).getState()));
                }
                save.addChild("active", new JsonValue(board.getSelection().getHint().getText()));
                save.addChild("countOfHint", new JsonValue(hintsUsed));
                JsonValue undoValues = new JsonValue(JsonValue.ValueType.array);
                for (int i = 0; i < undoStack.size; i++) {
                    // Connector ids rather than positions are stored; loadBoard looks each id up
                    // again to rebuild the stack.
                    undoValues.addChild(new JsonValue(undoStack.get(i).getId()));
                }
                save.addChild("undo", undoValues);
                Prefs.put("save_" + levelInfo.getPackIndex() + "_" + levelInfo.getLevelIndex(), save.toString());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the title bar with level counter, back, menu, daily-challenge marker and skip button
     * with its tooltip, and the bottom row with undo, restart and hint, plus the bonus banner when
     * hints are not counted yet.
     */
    @Override
    public void buildUi() {
        // Shows the 1-based level against the pack size, e.g. "3/20" for level index 2 of 20.
        titleBar = new TitleBar(game, "" + (levelInfo.getLevelIndex() + 1) + "/" + levelInfo.getLevelCount());
        titleBar.pack();

        ImageButton.ImageButtonStyle menuButtonStyle = new ImageButton.ImageButtonStyle();
        menuButtonStyle.imageUp = new TextureRegionDrawable(game.serviceManager.menuIcon);
        menuButton = new ImageButton(menuButtonStyle);
        // The menu button sits at the right end of the title bar; the challenge marker and skip
        // button are then placed leftward from it.
        menuButton.setPosition(titleBar.getPrefWidth() - menuButton.getWidth(), titleBar.getHeight() / 2f, Align.left);
        titleBar.addActor(menuButton);

        // touchDown dims the button to 60% alpha and touchUp restores full alpha; the back,
        // challenge and skip buttons use the same pressed feedback.
        menuButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                menuButton.setColor(1, 1, 1, 1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                menuButton.setColor(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound.playClick();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_menu");
                // The button's center coordinates are handed to openMenu together with this
                // screen.
                game.openMenu(GameplayScreen.this, menuButton.getX(Align.center), menuButton.getY(Align.center));
            }
        });

        ImageButton.ImageButtonStyle backButtonStyle = new ImageButton.ImageButtonStyle();
        backButtonStyle.imageUp = new TextureRegionDrawable(game.serviceManager.backIcon);
        backButton = new ImageButton(backButtonStyle);
        backButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                backButton.setColor(1, 1, 1, 1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backButton.setColor(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // onBackPressed saves progress and logs LEVEL_TRY_ENDED before switching screens.
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_back");
            }
        });
        backButton.setPosition(0, titleBar.getHeight() / 2f, Align.left);
        titleBar.addActor(backButton);

        ImageButton.ImageButtonStyle challengeStyle = new ImageButton.ImageButtonStyle();
        challengeStyle.imageUp = new TextureRegionDrawable(game.serviceManager.challengeIcon);
        challengeMarker = new TodayMarker(game, Colors.markerHighlight, Color.WHITE, challengeStyle);
        challengeMarker.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                challengeMarker.setColor(1, 1, 1, 1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                challengeMarker.setColor(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Progress is saved before leaving, so loadBoard can restore it when this level is
                // opened again.
                saveBoard();
                Sound.playClick();
                changeScreen(new DailyChallengeScreen(game, -1, -1));
                game.eventTracker.logEvent(getScreenType().name() + "_btn_challenge");
            }
        });
        // Right edge of the marker is placed at the menu button's left edge.
        challengeMarker.setPosition(menuButton.getX(), titleBar.getHeight() / 2f, Align.right);
        titleBar.addActor(challengeMarker);

        ImageButton.ImageButtonStyle skipStyle = new ImageButton.ImageButtonStyle();
        skipStyle.imageUp = new TextureRegionDrawable(game.serviceManager.skipIcon);
        skipButton = new ImageButton(skipStyle);
        {
            // Draws the skipHighlight region with the actor's color and transform, then restores
            // the batch color so later draws are not tinted.
            hintIcon = new Actor() {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    float packedColor = batch.getPackedColor();
                    batch.setColor(getColor());
                    batch.draw(game.serviceManager.skipHighlight, getX(), getY(), getOriginX(), getOriginY(),
                            getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                    batch.setPackedColor(packedColor);
                }
            };
            hintIcon.setSize(game.serviceManager.skipHighlight.getRegionWidth(), game.serviceManager.skipHighlight.getRegionHeight());
            hintIcon.setOrigin(Align.center);
            hintIcon.setPosition(skipButton.getWidth() / 2f, skipButton.getHeight() / 2f, Align.center);

            Label.LabelStyle dialogStyle = new Label.LabelStyle(game.serviceManager.tooltipFont, Color.WHITE);

            // Draws the tooltip artwork before the text: a body across the label, a square cap
            // (height by height) centered on each end, and an arrow under the center, then
            // super.draw puts the text on top.
            skipLabel = new Label(LocaleStrings.skipLevelText, dialogStyle) {

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    float packedColor = batch.getPackedColor();
                    batch.setColor(getColor());

                    batch.draw(game.serviceManager.tooltipBody, getX(), getY(), getOriginX(), getOriginY(),
                            getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

                    batch.draw(game.serviceManager.tooltipCap, getX() - getHeight() / 2f * getScaleX(), getY(), getOriginX(), getOriginY(),
                            getHeight(), getHeight(), getScaleX(), getScaleY(), getRotation());
                    batch.draw(game.serviceManager.tooltipCap, getX(Align.right) - getHeight() / 2f * getScaleX(), getY(), getOriginX(), getOriginY(),
                            getHeight(), getHeight(), getScaleX(), getScaleY(), getRotation());

                    // The arrow is placed 90% of its height below the label's bottom edge, so it
                    // overlaps the body by a tenth of its height.
                    batch.draw(game.serviceManager.tooltipArrow, getX(Align.center) - game.serviceManager.tooltipArrow.getRegionWidth() / 2f * getScaleX(),
                            getY() - game.serviceManager.tooltipArrow.getRegionHeight() * 0.9f * getScaleY(), getOriginX(), getOriginY(),
                            game.serviceManager.tooltipArrow.getRegionWidth(), game.serviceManager.tooltipArrow.getRegionHeight(), getScaleX(), getScaleY(), getRotation());

                    batch.setPackedColor(packedColor);
                    super.draw(batch, parentAlpha);
                }

                @Override
                public float getPrefHeight() {
                    // Preferred height is fixed to the tooltip body artwork, so pack sizes the
                    // label's height to that region.
                    return game.serviceManager.tooltipBody.getRegionHeight();
                }
            };
            skipLabel.setWrap(true);
            skipLabel.pack();
            skipLabel.setOrigin(Align.center);
            skipLabel.setAlignment(Align.center);
        }
        // One listener shared by the skip button and its tooltip.
        ClickListener l = new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                skipButton.setColor(1, 1, 1, 1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                skipButton.setColor(1, 1, 1, 0.6f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // READY_FOR_END clears banners, tutorial actors and the hint animation and locks
                // input before the next screen is set.
                onLevelEvent(LevelEvent.READY_FOR_END);
                BaseScreen screen = null;
                // The last level of a pack leads back to the pack list; with 20 levels, index 19
                // gives 20 >= 20, otherwise the next level is loaded.
                if (levelInfo.getLevelIndex() + 1 >= levelInfo.getLevelCount()) {
                    screen = new LevelPackScreen(game);
                } else {
                    LevelInfo info = new LevelInfo(levelInfo.getPackIndex(), levelInfo.getLevelIndex() + 1, levelInfo.getLevelCount());
                    info.load(game);

                    // The next screen slides in only when skipping from level index 0 of pack 0.
                    boolean beatFirst = levelInfo.getPackIndex() == 0 && levelInfo.getLevelIndex() == 0;

                    screen = new GameplayScreen(game, info, beatFirst);
                }
                changeScreen(screen);
                // An interstitial is requested only when a game screen follows and the
                // "is_not_first" preference is set.
                if (screen.getScreenType() == ScreenType.GAME_SCREEN) {
                    if (game.adManager != null && Prefs.getBoolean("is_not_first")) {
                        game.adManager.showInterstitial("game_start");
                    }
                }
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
                eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
                // The skip event is sent after changeScreen and still carries this screen's
                // attempt id.
                eventMap.put("level_try_uuid", levelTryUuid);
                game.eventTracker.logEvent("LEVEL_SKIP", eventMap, false);
            }
        };
        skipLabel.addListener(l);
        skipButton.addListener(l);

        // Skip button placed with its right edge at the challenge marker's x.
        skipButton.setPosition(challengeMarker.getX(), titleBar.getHeight() / 2f, Align.right);
        // Tooltip is horizontally centered on the skip button with its bottom half a button height
        // above the button's top.
        skipLabel.setPosition(skipButton.getX(Align.center), skipButton.getY(Align.top) + skipButton.getHeight() / 2f, Align.bottom);

        // Daily levels get no skip button; showHintTutorial also returns early for them, so the
        // tooltip is never shown there.
        if (!levelInfo.isDaily()) {
            titleBar.addActor(skipButton);
        }

        ImageButton.ImageButtonStyle undoStyle = new ImageButton.ImageButtonStyle();
        undoStyle.imageUp = new TextureRegionDrawable(game.serviceManager.undoIcon);
        undoButton = new HighlightIcon(game, Colors.icon, Colors.highlightColor, Colors.baseColor, undoStyle);

        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.eventTracker.logEvent(getScreenType().name() + "_btn_undo");
                // Pops the newest move: undoes that connector, then moves the selection to
                // whichever end of it the selection is not on.
                if (undoStack.size > 0) {
                    Sound.play(Sound.UNDO);
                    undoStack.get(undoStack.size - 1).undo();
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("level_try_uuid", levelTryUuid);
                    eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
                    eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
                    game.eventTracker.logEvent("LEVEL_TRY_UNDO", eventMap, false);
                    if (board.getSelection() != null && board.getSelection().getHint() != null) {
                        // After a move from A to B with the selection on B, B is not the first
                        // end, so the selection goes back to A.
                        if (board.getSelection().getHint().equals(undoStack.get(undoStack.size - 1).getFirst())) {
                            board.getSelection().setHint(undoStack.get(undoStack.size - 1).getSecond());
                        } else {
                            board.getSelection().setHint(undoStack.get(undoStack.size - 1).getFirst());
                        }
                    }
                    // Removed only after the top element was read for the selection change.
                    undoStack.removeIndex(undoStack.size - 1);
                }
                // An empty stack, including pressing undo with nothing to undo, clears the
                // selection.
                if (undoStack.size == 0) {
                    board.setSelection(null);
                }
            }
        });

        ImageButton.ImageButtonStyle restartStyle = new ImageButton.ImageButtonStyle();
        restartStyle.imageUp = new TextureRegionDrawable(game.serviceManager.restartIcon);
        restartButton = new HighlightIcon(game, Colors.icon, Colors.highlightColor, Colors.baseColor, restartStyle);

        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.eventTracker.logEvent(getScreenType().name() + "_btn_restart");
                // Restart takes a new color and clears the board, then logs with a new attempt id
                // and may show the one-time skip tutorial.
                resetBoard(true);
                logRestart();
                showHintTutorial();
                if (game.adManager != null) {
                    game.adManager.showInterstitial("restart_game");
                }
            }
        });

        ImageButton.ImageButtonStyle hintStyle = new ImageButton.ImageButtonStyle();
        hintStyle.imageUp = new TextureRegionDrawable(game.serviceManager.hintButtonIcon);

        hintBadge = new AdCountBadge(game, Colors.icon, Colors.markerHighlight, Color.WHITE, hintStyle);
        hintBadge.setCount(GameSettings.getInstance().getCoins());
        hintBadge.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Log.e("Lcom/example/liner/c/e$2;-->b(Lcom/badlogic/gdx/f/a/f;FF)V---1111---->" + x + "---" + y,
                        "TAGLOG");
                game.eventTracker.logEvent(getScreenType().name() + "_btn_hint");
                // Taps are ignored while a hint animation still has actions running.
                if (chainAnimator == null || chainAnimator.getActions().size <= 0) {
                    // While hints are not counted against coins, a hint is given without spending
                    // anything.
                    if (GameSettings.getInstance().isHintCountNow()) {
                        // Drawn lines are cleared first, keeping the color, so the hint replay
                        // starts from the initial board.
                        if (undoStack.size > 0) {
                            resetBoard(false);
                        }
                        revealHint();
                        Sound.play(Sound.HINT);
                    } else {
                        Prefs.put("used_hint", true);
                        // With coins left, one is spent and the badge updated before the hint is
                        // shown.
                        if (GameSettings.getInstance().getCoins() > 0) {
                            GameSettings.getInstance().addCoins(-1);
                            hintBadge.setCount(GameSettings.getInstance().getCoins());
                            if (undoStack.size > 0) {
                                resetBoard(false);
                            }
                            revealHint();
                            Sound.play(Sound.HINT);
                        } else {
                            // With no coins, a rewarded-video prompt is loaded on the Android UI
                            // thread, then RewardedScreen is opened if the ad manager reports a
                            // rewarded ad ready, otherwise a no-ad toast is shown.
                            final Activity activity = MyGameApplication.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PromptAdManager.loadGlRewardedVideoAdPrompt(activity);
                                    }
                                });
                            }
                            boolean isRewardedVideoReady = game.adManager.isRewardedReady();
                            GameSettings.getInstance().addCoins(1);
                            hintBadge.setCount(GameSettings.getInstance().getCoins());
                            if (isRewardedVideoReady) {
                                changeScreen(new RewardedScreen(game, LocaleStrings.watchAdsForHintsText, LocaleStrings.outOfHintsText) {

                                    @Override
                                    public void onYes() {
                                        game.eventTracker.logEvent(getScreenType().name() + "_watch_rewarder");
                                        if (game.adManager.isRewardedReady()) {
                                            game.adManager.showRewarded();
                                            // With rewardPending false, onPurchaseCallback grants
                                            // getPrizeRewarded rather than getPrizeFairy for this
                                            // ad.
                                            GameApp.rewardPending = false;
                                        } else {
                                            game.eventTracker.showToast(LocaleStrings.noAdText);
                                        }
                                    }

                                    @Override
                                    public void onNo() {
                                    }
                                });
                            } else {
                                game.eventTracker.showToast(LocaleStrings.noAdText);
                            }
                        }
                    }
                }
            }
        });

        // Preferred height is 10% above the content's preferred height.
        buttonTable = new Table() {
            @Override
            public float getPrefHeight() {
                return super.getPrefHeight() * 1.1f;
            }
        };
        // Height is set explicitly to two thirds of the undo button width before layout, since
        // animateIn and loadBoard read getHeight.
        buttonTable.setHeight(undoButton.getWidth() * 0.67f);
        buttonTable.add(undoButton);
        buttonTable.add(restartButton);
        buttonTable.add(hintBadge);
        buttonTable.layout();
        // The bonus banner exists only while hints are still counted against coins.
        if (!GameSettings.getInstance().isHintCountNow()) {
            bonusBanner = new BonusAdBanner(game);
            bonusBanner.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    bonusBanner.dismissBanner();
                    // Marks the pending reward as coming from this banner, so onPurchaseCallback
                    // grants getPrizeFairy.
                    GameApp.rewardPending = true;
                    game.eventTracker.logEvent("fairy_btn_clicked");
                    game.adManager.showRewarded();
                }
            });
        }
    }

    /**
     * Runs at most once, because "skip_hint" is set before anything is shown, and never on daily
     * levels; it pulses the highlight behind the skip button and flashes the tooltip.
     */
    private void showHintTutorial() {
        if (!Prefs.getBoolean("skip_hint") && !levelInfo.isDaily()) {
            Prefs.put("skip_hint", true);

            {
                // Added as a child of the skip button, so the center position set in buildUi is
                // relative to the button.
                skipButton.addActor(hintIcon);

                hintIcon.toFront();

                hintIcon.setColor(1, 1, 1, 0);
                hintIcon.setScale(0.5f);

                hintIcon.clearActions();

                SequenceAction sequenceAction = new SequenceAction();
                sequenceAction.addAction(Actions.fadeIn(0.6f));
                sequenceAction.addAction(Actions.fadeOut(0.6f));

                RepeatAction repeatAction = new RepeatAction();
                repeatAction.setCount(3);
                repeatAction.setAction(sequenceAction);

                // Scale grows from 0.5 to 1 in 0.3 s while the fade in and out runs three times,
                // 3.6 s in total.
                hintIcon.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f), repeatAction));

                skipLabel.clearActions();

                skipLabel.setColor(1, 1, 1, 0);
                // Tooltip fades in over 0.6 s, turns 10 degrees at once, fades out over 0.6 s and
                // then removes itself from the title bar.
                skipLabel.addAction(Actions.sequence(Actions.fadeIn(0.6f), Actions.rotateBy(10), Actions.fadeOut(0.6f), Actions.removeActor()));

                titleBar.addActor(skipLabel);
            }
        }
    }

    /**
     * Each hint covers the next five connectors in board order: earlier slices are re-marked with
     * showHint, then the new slice is played as an animated chain and hintsUsed is advanced.
     */
    void revealHint() {
        logHint();
        if (chainAnimator != null) {
            chainAnimator.clearActions();
            chainAnimator.remove();
        }

        chainAnimator = new LineChainAnimator(game);

        // With 12 connectors, hintsUsed 0 gives 0..5, 1 gives 5..10, 2 gives 10..12, and 3 gives
        // 11..12 because the start is capped at the last connector.
        int from = Math.min(hintsUsed * 5, board.getConnectors().size - 1);
        int to = Math.min(from + 5, board.getConnectors().size);

        // replay the hints already given, five connectors per hint
        for (int h = hintsUsed; h > 0; h--) {
            // For hint h, connectors counted from (h - 1) * 5 onward are marked; the scan counts
            // each connector that is connected, or whose ends match an earlier connected one,
            // until from have been counted.
            int connectorsLimit = (h - 1) * 5;
            int connections = 0;
            for (int i = 0; connections < from && i < board.getConnectors().size; i++) {
                // For an unconnected connector, the first earlier connected connector whose
                // compare with its two ends is not NO_EQUAL is counted in its place and is the one
                // marked.
                if (!board.getConnectors().get(i).isConnected()) {
                    for (int connected = 0; connected < i; connected++) {
                        if (board.getConnectors().get(connected).isConnected()
                                && board.getConnectors().get(connected).compare(
                                board.getConnectors().get(i).getFirst(),
                                board.getConnectors().get(i).getSecond(),
                                false
                        ) != Connector.ConnectorState.NO_EQUAL) {
                            if (connections >= connectorsLimit) {
                                board.getConnectors().get(connected).showHint();
                            }
                            connections++;
                            break;
                        }
                    }
                } else {
                    if (connections >= connectorsLimit) {
                        board.getConnectors().get(i).showHint();
                    }
                    connections++;
                }
            }
            // The selection moves to the second end of the connector just before the new slice,
            // where the new chain continues.
            board.setSelection(new DotSelection(board.getConnectors().get(from - 1).getSecond()));
        }

        // Chain points are the first end of the slice's first connector followed by the second end
        // of each connector in it, so five connectors give six points.
        Array<HintActor> items = new Array<>();
        items.add(board.getConnectors().get(from).getFirst());
        for (int i = from; i < to; i++) {
            items.add(board.getConnectors().get(i).getSecond());
        }
        chainAnimator.playChain(items, false);
        board.addActor(chainAnimator);

        // Counted only after the animation is set up, so the next call starts at the following
        // slice.
        hintsUsed += 1;
    }

    /**
     * Clears the hint animation, undo stack and selection, returns every connector to its
     * initialState and resets every hint actor; resetColors also picks a new color and replays the
     * appear animations, as restart does, while the hint button passes false.
     */
    void resetBoard(boolean resetColors) {
        if (resetColors) {
            int newColor = (int) (Logger.random().nextFloat() * Colors.palette.length);
            Colors.currentColor = Colors.palette[newColor];
            Colors.currentLight = new Color(Colors.currentColor).add(0.156f, 0.156f, 0.156f, 0);
            Colors.currentDark = new Color(Colors.currentColor).add(-0.156f, -0.156f, -0.156f, 0);
            Colors.gridColor = new Color(0xccd1d9ff);
        }
        if (chainAnimator != null) {
            chainAnimator.clearActions();
            chainAnimator.remove();
            chainAnimator = null;
        }

        undoStack.clear();
        board.setSelection(null);

        for (int i = 0; i < board.getConnectors().size; i++) {
            // Each connector is set inactive before its initial state is restored.
            board.getConnectors().get(i).setActive(false);
            board.getConnectors().get(i).restore(board.getConnectors().get(i).initialState);
        }

        for (int i = 0; i < board.getHintActors().size; i++) {
            board.getHintActors().get(i).reset();
            board.getHintActors().get(i).clearEffect();
        }

        if (resetColors) {
            for (int i = 0; i < board.getHintActors().size; i++) {
                board.getHintActors().get(i).setThemeColor(Colors.currentColor);
                board.getHintActors().get(i).showAnimated(0.3167f);
            }
            for (int i = 0; i < board.getConnectors().size; i++) {
                board.getConnectors().get(i).showAnimated(2.0f * 0.08f + 0.3167f);
            }
        }
    }

    /**
     * Places the title bar and button row and adds them to the stage; with slideIn they animate
     * over 0.3167 s, otherwise they are set directly.
     */
    @Override
    public void animateIn() {

        if (slideIn) {
            // The title bar starts one height below 0 and moves to 0.
            titleBar.setPosition(0, -titleBar.getHeight());
            titleBar.addAction(Actions.moveTo(0, 0, 0.3167f, Interpolation.fade));

            buttonTable.setPosition(worldWidth / 2f, worldHeight, Align.bottom);

            if (!game.paused) {
                // Not paused, the row moves from worldHeight down by maxHeight + its height +
                // topMargin, ending at the same y the non-sliding branch sets.
                buttonTable.addAction(Actions.sequence(
                        Actions.moveBy(0, -(GameApp.maxHeight + buttonTable.getHeight() + GameApp.topMargin), 0.3167f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The hint count label appears only after the slide ends, and only
                                // while hints cost coins and the game isn't paused.
                                if (!GameSettings.getInstance().isHintCountNow() && !game.paused) {
                                    hintBadge.showLabel();
                                }
                            }
                        })));
            } else {
                // Paused, the row travels only its height times 1.1 plus topMargin, since no
                // maxHeight band is kept.
                buttonTable.addAction(Actions.sequence(
                        Actions.moveBy(0, -(buttonTable.getHeight() * 1.1f + GameApp.topMargin), 0.3167f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (!GameSettings.getInstance().isHintCountNow() && !game.paused) {
                                    hintBadge.showLabel();
                                }
                            }
                        })));
            }

        } else {
            titleBar.setPosition(0, 0);

            buttonTable.setPosition(worldWidth / 2f, worldHeight - GameApp.topMargin - GameApp.maxHeight - buttonTable.getHeight(), Align.bottom);

            if (!GameSettings.getInstance().isHintCountNow() && !game.paused) {
                hintBadge.showLabel();
            }
        }

        // animateIn runs before loadBoard, so these are added first and the board, added later,
        // draws above them.
        stage.addActor(titleBar);
        stage.addActor(buttonTable);

        if(!game.paused && GameApp.bannerCover) {
            removeAdsButton = new RemoveAdsButton(game);
            stage.addActor(removeAdsButton);
        }

        // The banner exists only when buildUi created it and show has not dropped it.
        if (bonusBanner != null) {
            bonusBanner.attachTo(stage);
        }
    }

    /**
     * Clears the screen unless skipClear is set, holds back the first 0.3 s when not paused, then
     * acts the stage, draws title bar and board shapes in one filled pass, and draws stage actors
     * over them.
     */
    @Override
    public void render(float delta) {

        if (!skipClear) {
            Gdx.gl.glClearColor(Colors.background.r, Colors.background.g, Colors.background.b, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        elapsed += delta;

        // nothing is drawn during the first moments unless the game is paused
        if (!game.paused && elapsed < 0.3f) {
            // Returning before stage.act also holds the actions, so the entry animations only
            // start after this delay.
            return;
        }

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // Acting before the shape pass lets the shapes use this frame's actor positions.
        stage.act(delta);
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        titleBar.render(shapeRenderer);
        board.render(shapeRenderer);

        shapeRenderer.end();
        stage.draw();
    }

    /**
     * Each time the screen is shown, the coin badge and challenge marker are refreshed and the
     * paused-mode and hint-counting state applied.
     */
    @Override
    public void show() {
        super.show();

        hintBadge.setCount(GameSettings.getInstance().getCoins());
        challengeMarker.refreshMarker();

        // In paused mode the remove-ads button is dropped, the count label hidden, coins set to
        // Integer.MAX_VALUE and hint counting turned on; the row is repositioned only if it has no
        // children.
        if (game.paused) {
            if (buttonTable.getChildren().size == 0) {
                buttonTable.setPosition(worldWidth / 2f, worldHeight - buttonTable.getHeight() * 1.1f, Align.bottom);
            }
            if (removeAdsButton != null) {
                removeAdsButton.remove();
                removeAdsButton = null;
            }
            hintBadge.hideLabel();
            GameSettings.getInstance().setCoins(Integer.MAX_VALUE);
            GameSettings.getInstance().setHintCountNow(true);
        }

        // Once hints are counted, the count label is hidden and the bonus banner removed for this
        // screen.
        if (GameSettings.getInstance().isHintCountNow()) {
            hintBadge.hideLabel();
            if (bonusBanner != null) {
                bonusBanner.clearActions();
                bonusBanner.remove();
                bonusBanner = null;
            }
        }
        game.eventTracker.refreshBanner();
    }

    /**
     * Saves progress, logs LEVEL_TRY_ENDED and returns to the daily challenge screen or the pack's
     * level list; it always returns false.
     */
    @Override
    public boolean onBackPressed() {
        saveBoard();
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
        eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
        eventMap.put("level_try_uuid", levelTryUuid);

        game.eventTracker.logEvent("LEVEL_TRY_ENDED", eventMap, false);

        if (bonusBanner != null) {
            bonusBanner.clearActions();
        }
        // packs from 1000 on are daily challenges
        if (levelInfo.getPackIndex() >= LevelInfo.DAILY_PACK) {
            // The daily screen gets this level's pack and level indexes.
            changeScreen(new DailyChallengeScreen(game, levelInfo.getPackIndex(), levelInfo.getLevelIndex()));
        } else {
            changeScreen(new LevelScreen(game, levelInfo.getPackIndex()));
        }
        return false;
    }

    @Override
    public void dispose() {
        // The base screen is disposed first, then this screen's own ShapeRenderer.
        super.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.GAME_SCREEN;
    }

    @Override
    public void onLevelEvent(LevelEvent event) {
        switch (event) {

            case SHOW_ERROR:
                // SHOW_ERROR opens the lock-direction help only when flag bit 1 is set and the
                // help for these flags is not marked as seen; leaving that help resets the current
                // selection first.
                if ((levelInfo.getLockFlags() & 2) != 0) {
                    if (!Prefs.getBoolean("lock_direction_show" + levelInfo.getLockFlags())) {
                        changeScreen(new HelpScreen(game, levelInfo.getLockFlags()) {
                            @Override
                            public boolean onBackPressed() {
                                if (GameplayScreen.this.board.getSelection() != null) {
                                    GameplayScreen.this.board.getSelection().reset();
                                }
                                return super.onBackPressed();
                            }
                        });
                    }
                }
                break;
            // READY_FOR_END removes the banner, tutorial actors and hint animation and locks
            // input; skip sends it before changing screens.
            case READY_FOR_END:
                if (bonusBanner != null) {
                    bonusBanner.dismissBanner();
                    bonusBanner.clearActions();
                    bonusBanner.remove();
                    bonusBanner = null;
                }
                if (hintIcon != null) {
                    hintIcon.clearActions();
                    hintIcon.remove();
                }
                if (skipLabel != null) {
                    skipLabel.clearActions();
                    skipLabel.remove();
                }
                setInputLocked(true);
                if (chainAnimator != null) {
                    chainAnimator.remove();
                }
                break;
            // WIN logs success, marks the lock help as seen, logs the finish, caches a preview
            // image for non-daily levels and opens WinScreen.
            case WIN: {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
                eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
                eventMap.put("level_try_uuid", levelTryUuid);

                game.eventTracker.logEvent("LEVEL_TRY_SUCCEED", eventMap, false);
                if (bonusBanner != null) {
                    bonusBanner.dismissBanner();
                    bonusBanner.clearActions();
                    bonusBanner.remove();
                    bonusBanner = null;
                }

                // Same single-bit test as reportMenuOpened, so the help opened there is not shown
                // again for these flags once a level is solved.
                if (MathUtils.isPowerOfTwo(levelInfo.getLockFlags()) && levelInfo.getLockFlags() != 1) {
                    if (!Prefs.getBoolean("lock_direction_show" + levelInfo.getLockFlags())) {
                        Prefs.put("lock_direction_show" + levelInfo.getLockFlags(), true);
                    }
                }

                logFinish();

                if (!levelInfo.isDaily()) {
                    // Hint effects cleared, every connector set active and the hint animation
                    // removed, so the snapshot shows only the board.
                    for (int i = 0; i < board.getHintActors().size; i++) {
                        board.getHintActors().get(i).clearEffect();
                    }
                    for (int i = 0; i < board.getConnectors().size; i++) {
                        board.getConnectors().get(i).setActive(true);
                    }
                    if (chainAnimator != null) {
                        chainAnimator.remove();
                    }

                    // draw the solved board and cache a preview image of it
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    // A black rectangle 10 units larger on each side is drawn behind the board.
                    shapeRenderer.setColor(Color.BLACK);
                    shapeRenderer.rect(board.getX() - 10, board.getY() - 10, board.getPrefWidth() + 20, board.getPrefHeight() + 20);
                    board.render(shapeRenderer);
                    shapeRenderer.end();

                    // The board is drawn straight into the current frame, outside render, so it
                    // can be read back below.
                    batch.begin();
                    board.draw(batch, 1);
                    batch.end();

                    // World-to-pixel scale: a 720-wide world on a 1440-pixel screen gives 2, so a
                    // 600x600 board at x = 60 is captured as 1200x1200 pixels from x = 120.
                    float screenScaleX = Gdx.graphics.getWidth() / worldWidth;
                    float screenScaleY = Gdx.graphics.getHeight() / worldHeight;
                    int captureWidth = (int) (board.getWidth() * screenScaleX);
                    int captureHeight = (int) (board.getHeight() * screenScaleY);
                    int captureX = (int) (screenScaleX * board.getX());
                    // y is measured from the top edge: screen height minus the board's top
                    // converted to pixels.
                    int captureY = (int) (Gdx.graphics.getHeight() - screenScaleY * board.getY(Align.top));

                    Pixmap pixmap = null;
                    try {
                        pixmap = Logger.captureScreen(captureX, captureY, captureWidth, captureHeight, false);
                        float scale;
                        // The longer side is scaled to 75% of the matching previewFrame dimension;
                        // frame width 200 with a 1200x1000 capture gives 0.125, so 150x125.
                        if (captureWidth > captureHeight) {
                            scale = game.serviceManager.previewFrame.getRegionWidth() * 0.75f / captureWidth;
                        } else {
                            scale = game.serviceManager.previewFrame.getRegionHeight() * 0.75f / captureHeight;
                        }
                        pixmap = Logger.resize((int) (captureWidth * scale), (int) (scale * captureHeight), pixmap);
                        // Saved in local storage as "l<pack>_<level>.cim" with zero-based indexes.
                        PixmapIO.writeCIM(Gdx.files.local("l" + levelInfo.getPackIndex() + "_" + levelInfo.getLevelIndex() + ".cim"), pixmap);
                    } catch (Exception e) {
                        // A capture or write failure is only logged; WinScreen still opens.
                        Logger.error("cache image error " + e.getMessage());
                    }
                    if (pixmap != null) {
                        pixmap.dispose();
                    }
                }
                // Reached for daily and regular levels alike.
                changeScreen(new WinScreen(game, levelInfo));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs progress using the undo stack size as the move count: when it holds one entry the first
     * end is also logged with order 1, and every call logs the second end; a first move A to B
     * sends two order-1 events, A then B.
     */
    @Override
    public void onConnectorCompleted(Connector connector) {

        {
            if (undoStack.size == 1) {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
                eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
                eventMap.put("level_try_uuid", levelTryUuid);
                eventMap.put("level_progress_order", "" + undoStack.size);
                eventMap.put("vertex_id", "" + connector.getFirst().getText());

                game.eventTracker.logEvent("LEVEL_PROGRESS", eventMap, false);
            }

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("level_id", "" + (levelInfo.getLevelIndex() + 1));
            eventMap.put("pack_id", "" + (levelInfo.getPackIndex() + 1));
            eventMap.put("level_try_uuid", levelTryUuid);
            eventMap.put("level_progress_order", "" + undoStack.size);
            eventMap.put("vertex_id", "" + connector.getSecond().getText());

            game.eventTracker.logEvent("LEVEL_PROGRESS", eventMap, false);
        }
    }

    /**
     * A "rewarded" result adds the fairy prize if the reward came from the bonus banner, else the
     * rewarded prize, then clears the flag and refreshes the badge.
     */
    @Override
    public void onPurchaseCallback(HashMap<String, String> data) {
        super.onPurchaseCallback(data);
        if (data.containsKey("rewarded") && data.get("rewarded").equals("1")) {
            if (GameApp.rewardPending){
                GameSettings.getInstance().addCoins(GameSettings.getInstance().getPrizeFairy());
            } else {
                GameSettings.getInstance().addCoins(GameSettings.getInstance().getPrizeRewarded());
            }
            GameApp.rewardPending = false;
            hintBadge.setCount(GameSettings.getInstance().getCoins());
        }
        // A successful purchase of the remove-ads or hint-pack sku turns hint counting on;
        // remove-ads also removes its button.
        if (data.containsKey("success") && data.get("success").equals("1") && data.containsKey("sku")) {
            String sku = data.get("sku");
            if (sku.equals(GameApp.removeAdsSku)) {
                if (removeAdsButton != null) {
                    removeAdsButton.remove();
                    removeAdsButton = null;
                }
                GameSettings.getInstance().setHintCountNow(true);
            }
            if (sku.equals(GameApp.hintPackSku)) {
                GameSettings.getInstance().setHintCountNow(true);
            }
        }
    }
}
