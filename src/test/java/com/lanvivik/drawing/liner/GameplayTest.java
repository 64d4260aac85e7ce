/*
 * Plays levels of the game through GameHarness as a user would. atLevel marks consent as given,
 * records pack 0 and a level as last played, launches, waits for the expected screen and lets 60
 * more frames pass, so each test starts on that level. The tests go back to the level and pack
 * lists, draw strokes with solve or stroke, and tap buttons and labels. They check screens, board
 * state, saved settings, coins, the vibrator and the drawing buffers still allocated. Level labels
 * are one-based and level indexes zero-based: the label "4" opens index 3.
 */
package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.lanvivik.drawing.liner.calendar.ChapterButton;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Playing the line game as a user would: packs, a pack's levels, one stroke to a win (G3-G5, G7). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GameplayTest {

    /** The game, opened on a plain level of pack 0 (no help screen on top). */
    private static GameHarness atLevel(int level) {
        return atLevel(level, ScreenType.GAME_SCREEN);
    }

    /**
     * shown is the screen expected first; level 10 opens on the help screen instead of the game
     * screen.
     */
    private static GameHarness atLevel(int level, ScreenType shown) {
        GameHarness.pref("granted_consent", true);
        GameHarness.pref("last_lp", 0);
        GameHarness.pref("last_lv", level);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(shown, 600));
        game.frames(60);
        return game;
    }

    @Test
    public void thePackListShowsThirtyPacksWithTheirCountsAndLocksAndOpensAPack() {
        // With two levels of pack 0 solved, its button reads "2/26".
        GameHarness.pref("level_solved_0_0", true);
        GameHarness.pref("level_solved_0_1", true);
        GameHarness game = atLevel(5);
        // Each back goes up one list: the game screen to the level list, then the level list to
        // the pack list.
        game.back();
        assertTrue(game.untilScreen(ScreenType.LEVEL_SCREEN, 120));
        game.back();
        assertTrue(game.untilScreen(ScreenType.LEVELPACK_SCREEN, 120));
        game.frames(60);
        ChapterButton[] packs = game.field("packButtons");
        assertEquals(30, packs.length);
        // No levelpack_open_ setting is written here, and the second and last packs are expected
        // to be locked.
        assertFalse(packs[0].isLocked());
        assertTrue(packs[1].isLocked() && packs[29].isLocked());
        // An open pack shows how many of its levels are solved.
        assertTrue(game.texts().containsAll(java.util.Arrays.asList("Level Pack 1", "2/26", "Level Pack 30")));

        game.tapText("Level Pack 1");
        assertTrue(game.untilScreen(ScreenType.LEVEL_SCREEN, 120));
        game.frames(30);
        assertTrue(game.texts().containsAll(java.util.Arrays.asList("1", "13", "26")));
        game.tapText("4");
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        assertEquals(3, game.<LevelInfo>field("levelInfo").getLevelIndex());
    }

    @Test
    public void aLevelIsPlayedToAWinAndTheNextOneOpens() {
        GameHarness game = atLevel(5);
        Board board = game.field("board");
        // A stroke to a dot no line joins is refused, and the phone vibrates.
        Connector first = board.getConnectors().get(0);
        Actor apart = null;
        // Looks for the first dot with text that is not the first connector's first dot and for
        // which compare against that dot gives NO_EQUAL for every connector; the loop stops as
        // soon as one is found.
        for (int i = 0; i < board.getHints().size && apart == null; i++) {
            boolean joined = false;
            for (Connector c : board.getConnectors()) {
                joined |= c.compare(first.getFirst(), board.getHints().get(i), false) != Connector.ConnectorState.NO_EQUAL;
            }
            if (!joined && board.getHints().get(i) != first.getFirst() && board.getHints().get(i).getText().length() > 0) {
                apart = board.getHints().get(i);
            }
        }
        game.stroke(GameHarness.at(first.getFirst()), GameHarness.at((com.lanvivik.drawing.liner.model.HintActor) apart));
        // The refused stroke leaves no connector pending.
        for (Connector c : board.getConnectors()) {
            assertFalse(c.isPending());
        }
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The refusal vibrates for 50 ms, as recorded by Robolectric's vibrator shadow.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        int coins = GameSettings.getInstance().getCoins();
        game.solve(board, board.getConnectors().size);
        assertTrue(game.untilScreen(ScreenType.WIN_SCREEN, 300));
        // A win saves the level_solved key for pack 0, level 5, and a local file named after the
        // same pair.
        assertTrue(Prefs.getBoolean("level_solved_0_5"));
        assertTrue(Gdx.files.local("l0_5.cim").exists());
        game.frames(120);
        // A level's first win shows the prize and pays it.
        assertTrue(game.texts().contains(GameSettings.getInstance().getPriceForWin() + " "));
        assertEquals(coins + GameSettings.getInstance().getPriceForWin(), GameSettings.getInstance().getCoins());
        game.tapText(LocaleStrings.continueText);
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        assertEquals(6, game.<LevelInfo>field("levelInfo").getLevelIndex());
    }

    @Test
    public void aWonLevelAndItsPopupGiveBackTheirDrawingBuffersWhenTheNextLevelOpens() {
        GameHarness game = atLevel(5);
        // Measured once level 5 is open, so the count after the next level opens matches only if
        // every buffer taken by the win and its popup has been given back.
        int held = BufferUtils.getAllocatedBytesUnsafe();
        Board board = game.field("board");
        game.solve(board, board.getConnectors().size);
        assertTrue(game.untilScreen(ScreenType.WIN_SCREEN, 300));
        game.frames(120);
        game.tapText(LocaleStrings.continueText);
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        assertEquals(held, BufferUtils.getAllocatedBytesUnsafe());
    }

    @Test
    public void aLevelWonAgainPaysNothing() {
        // Level index 3, opened below with the label "4", is already solved, so its win leaves the
        // coin count unchanged.
        GameHarness.pref("level_solved_0_3", true);
        GameHarness game = atLevel(5);
        game.back();
        assertTrue(game.untilScreen(ScreenType.LEVEL_SCREEN, 120));
        game.frames(30);
        game.tapText("4");
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        game.frames(60);
        int coins = GameSettings.getInstance().getCoins();
        Board board = game.field("board");
        game.solve(board, board.getConnectors().size);
        assertTrue(game.untilScreen(ScreenType.WIN_SCREEN, 300));
        game.frames(120);
        assertEquals(coins, GameSettings.getInstance().getCoins());
    }

    @Test
    public void aOneWayLevelOpensItsHelpAndRefusesItsLineBackwards() {
        GameHarness game = atLevel(10, ScreenType.HELP_SCREEN);
        game.back();
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        Board board = game.field("board");
        Connector oneWay = null;
        for (Connector c : board.getConnectors()) {
            // Keeps the first one-way connector; later matches leave it unchanged.
            oneWay = oneWay == null && c.isOneWay() ? c : oneWay;
        }
        // Drawn from its second dot to its first, against its direction; the refusal brings the
        // help screen back.
        game.stroke(GameHarness.at(oneWay.getSecond()), GameHarness.at(oneWay.getFirst()));
        assertFalse(oneWay.isPending());
        assertTrue(game.untilScreen(ScreenType.HELP_SCREEN, 60));
    }

    @Test
    public void undoRestartAndSkipDoWhatTheirButtonsSay() {
        GameHarness game = atLevel(5);
        Board board = game.field("board");
        // Two steps: from connector 0's first dot through the second dots of connectors 0 and 1.
        game.solve(board, 2);
        Connector second = board.getConnectors().get(1);
        assertTrue(second.isCompleted());

        game.tap(game.<Actor>field("undoButton"));
        assertFalse(second.isCompleted());
        // Undo takes back the last connector, leaving the line's head on that connector's first
        // dot.
        assertSame(second.getFirst(), board.getSelection().getHint());

        game.tap(game.<Actor>field("restartButton"));
        game.frames(30);
        assertFalse(board.getConnectors().get(0).isPending());
        // Restart leaves no selection and the first connector not pending.
        assertNull(board.getSelection());

        game.tap(game.<Actor>field("skipButton"));
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        assertEquals(6, game.<LevelInfo>field("levelInfo").getLevelIndex());
        // Skip moves on to index 6 without saving level 5 as solved.
        assertFalse(Prefs.getBoolean("level_solved_0_5"));
    }

    @Test
    public void progressLeftMidLevelIsRestoredOnReturn() {
        GameHarness game = atLevel(5);
        Board board = game.field("board");
        game.solve(board, 2);
        Vector2 head = GameHarness.at(board.getSelection().getHint());
        // The level is left after two connectors; the label "6" then reopens index 5.
        game.back();
        assertTrue(game.untilScreen(ScreenType.LEVEL_SCREEN, 120));
        game.frames(30);
        game.tapText("6");
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 120));
        game.frames(60);
        Board again = game.field("board");
        // Reopening builds a new Board, yet it restores both completed connectors, the head's
        // stage position and two undo entries.
        assertNotEquals(board, again);
        assertTrue(again.getConnectors().get(0).isCompleted() && again.getConnectors().get(1).isCompleted());
        assertFalse(again.getConnectors().get(2).isPending());
        assertEquals(head, GameHarness.at(again.getSelection().getHint()));
        assertEquals(2, game.<Array<?>>field("undoStack").size);
    }
}
