/*
 * Runs PuzzleLibrary against the Robolectric application's database: folders, saving and resuming
 * games, counting solved puzzles, backing up scores to the default preferences and importing them,
 * and storing handwriting gestures. JUnit makes a new test object for each test, so each one
 * builds its own library from the fields. Games are stored by the id addPuzzle returns; saveGame
 * takes the state bytes, the time in ms and whether the game is solved.
 */
package com.googlecode.mimevel.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.preference.PreferenceManager;
import com.googlecode.mimevel.constraint.GameListener;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PuzzleLibrary library = new PuzzleLibrary(context);

    @Test
    public void foldersAreMadeOnceAndKnowWhetherTheyHoldPuzzles() {
        long imported = library.getFolderId("Imported Puzzles");
        // The folder is made on the first lookup, and a second lookup of the same name returns the
        // same id rather than a new folder.
        assertEquals(imported, library.getFolderId("Imported Puzzles"));
        assertFalse(library.hasPuzzles(imported));
        long other = library.getFolderId("Other");
        library.addPuzzle(other, "one", PuzzleCodec.getPuzzleValues("standard_n_1"));
        // A puzzle added to another folder leaves Imported Puzzles empty.
        assertFalse(library.hasPuzzles(imported));
        assertTrue(library.hasPuzzles(other));
    }

    @Test
    public void theLastUnsolvedGameSavedIsResumedAndSolvedGamesAreCounted() {
        String values = PuzzleCodec.getPuzzleValues("squiggly_c_2");
        long folder = library.getFolderId("Imported Puzzles");
        // Both puzzles share the same values; only their names and ids differ.
        long first = library.addPuzzle(folder, "first", values);
        long second = library.addPuzzle(folder, "second", values);
        // Adding puzzles alone gives nothing to resume.
        assertFalse(library.hasResumableGame());

        PuzzleState state = new PuzzleState("first", PuzzleCodec.decode(values), new GameListener() {});
        state.loadSolution();
        // Filling marks in the first empty cell gives a state that differs from the puzzle's
        // start, so the byte round-trip below checks real content.
        state.fillMarks(state.findEmptyCells().get(0));
        library.saveGame(first, state.toBytes(), 61000, false);
        library.saveGame(second, new byte[] {1}, 5000, false);
        // The resumable game is the unsolved one saved last, even though it has less time (5000 ms
        // against 61000).
        assertEquals(second, library.getResumableGame());

        library.saveGame(second, new byte[] {1}, 9000, true);
        // Once the second game is solved, the first is resumable again and one solved puzzle is
        // counted.
        assertEquals(first, library.getResumableGame());
        assertEquals(1, library.getSolvedPuzzleCount());
        PuzzleState resumed = new PuzzleState("first", PuzzleCodec.decode(library.getPuzzle(first)), new GameListener() {});
        assertTrue(resumed.loadBytes(library.getState(first)));
        // The stored bytes load back into a new state and give the same bytes again.
        assertArrayEquals(state.toBytes(), resumed.toBytes());
        assertEquals(61000, library.getTime(first));

        library.saveGame(first, state.toBytes(), 62000, true);
        // With both games solved nothing is left to resume, and both are counted.
        assertFalse(library.hasResumableGame());
        assertEquals(2, library.getSolvedPuzzleCount());
    }

    @Test
    public void scoresBackedUpInThePreferencesAreImportedIntoANewLibrary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long folder = library.getFolderId("Imported Puzzles");
        long solved = library.addPuzzle(folder, "solved", PuzzleCodec.getPuzzleValues("standard_w_3"));
        library.addPuzzle(folder, "open", PuzzleCodec.getPuzzleValues("standard_w_4"));
        assertFalse(library.hasBackup());
        library.createBackup(preferences);
        assertTrue(library.hasBackup());
        // The solved game is saved with no state bytes; updateBackup then writes the new score
        // into the preferences.
        library.saveGame(solved, null, 120000, true);
        library.updateBackup(preferences);

        library.close();
        // Closing and deleting puzzles.db leaves a fresh library that knows none of the scores;
        // only the preferences still hold them.
        context.deleteDatabase("puzzles.db");
        PuzzleLibrary fresh = new PuzzleLibrary(context);
        assertEquals(0, fresh.getSolvedPuzzleCount());
        fresh.importScores(preferences);
        // Importing twice still counts one solved puzzle, so the import adds no duplicate.
        fresh.importScores(preferences);
        assertEquals(1, fresh.getSolvedPuzzleCount());
        assertEquals("solved", fresh.getName(PuzzleCodec.decode(PuzzleCodec.getPuzzleValues("standard_w_3"))));
        // The open puzzle had no score, so the import did not bring it back and its name lookup
        // gives null.
        assertNull(fresh.getName(PuzzleCodec.decode(PuzzleCodec.getPuzzleValues("standard_w_4"))));
        assertTrue(fresh.hasPuzzles(fresh.getFolderId("Imported Puzzles")));
    }

    @Test
    public void gesturesOfTheFilledStepsAreStoredAndLoadedBack() {
        // The gestures are written to library 5 and read back from library 0.
        GestureLibrary written = library.getLibrary(5);
        written.addGesture("1", stroke(0, 0, 0, 40));
        written.addGesture("2", stroke(0, 0, 30, 0));
        boolean[] filled = new boolean[9];
        filled[0] = true;
        // Only the first slot is marked filled, so only gesture "1" is stored and "2" is dropped.
        library.saveGestures(written, filled);

        GestureLibrary stored = library.getLibrary(0);
        assertTrue(stored.load());
        assertEquals(1, stored.getGestures("1").size());
        assertNull(stored.getGestures("2"));
        assertNotNull(library.getFallbackLibrary().getGestures("1"));
    }

    /**
     * Builds a one-stroke gesture of three points (start, midpoint and end) at 0, 10 and 20 ms.
     */
    private static Gesture stroke(float x1, float y1, float x2, float y2) {
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(new GesturePoint(x1, y1, 0));
        points.add(new GesturePoint((x1 + x2) / 2, (y1 + y2) / 2, 10));
        points.add(new GesturePoint(x2, y2, 20));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }
}
