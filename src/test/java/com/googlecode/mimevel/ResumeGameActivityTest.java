/*
 * Drives ResumeGameActivity under Robolectric through the same routes the app uses: from the
 * new-game chooser, the folder list, a tutorial launch, or a plain resume of the last game. Each
 * game is stored in PuzzleLibrary first and opened by its id, and open(-1) leaves the id out so
 * that the activity picks the last saved game. Play goes through markCell and enterDigit or
 * through touch events on the overlay, and side-menu actions are simulated by returning a result
 * code as SideMenuActivity would. Digits in the puzzle model run from 0 to 8 while enterDigit
 * takes 1 to 9, so expected values sit one below the digit entered.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.aiming.mdt.R;
import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.CandidateSet;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.googlecode.mimevel.solver.PuzzleSolver;
import com.googlecode.mimevel.solver.SolutionHolder;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The game screen as the menu opens it: new game, resume, folder, tutorial run, play, side menu. */
@RunWith(RobolectricTestRunner.class)
public class ResumeGameActivityTest {
	private static final String VALUES = PuzzleCodec.getPuzzleValues("standard_n_1");
	private final PuzzleLibrary library = new PuzzleLibrary(RuntimeEnvironment.getApplication());

	@Before
	public void handwritingSetUpDone() {
		// Turned off before every test so that opening a game does not start SetHandWriteActivity
		// first; the set-up test switches it back on itself.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("check_learning_handwrite", false).commit();
	}

	private ActivityController<ResumeGameActivity> open(long puzzleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeGameActivity.class);
		if (puzzleId != -1)
			intent.putExtra(Constants.EXTRA_PUZZLE_ID, puzzleId);
		return Robolectric.buildActivity(ResumeGameActivity.class, intent).setup();
	}

	private ResumeGameActivity game() {
		// Every call adds a new copy of standard_n_1 to the launcher's folder, so each test starts
		// from an untouched board.
		return open(library.addPuzzle(library.getFolderId(PuzzleLauncher.FOLDER), null, VALUES)).get();
	}

	/**
	 * Solves the puzzle and reads each cell of the solution as a given, which gives digits 0 to 8
	 * for each row and column.
	 */
	private static int[][] solution(String values) {
		SolutionHolder holder = new SolutionHolder();
		new PuzzleSolver().solve(PuzzleCodec.decode(values), holder);
		Puzzle full = holder.getSolution();
		int[][] digits = new int[9][9];
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				digits[r][c] = full.getGiven(r, c);
		return digits;
	}

	/**
	 * Searches row by row for the first cell that is neither a clue nor filled, and returns null
	 * if the board has none.
	 */
	private static Cell firstOpenCell(ResumeGameActivity game) {
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				if (!game.puzzle.isClue(r, c) && game.puzzle.getCell(r, c).isEmpty())
					return new Cell(r, c);
		return null;
	}

	/** A finger on the board: down at the first point, moves, up at the last. */
	private static void touch(ResumeGameActivity game, float... xy) {
		// xy must hold an even number of values. A single pair gives a down and an up at the same
		// point, which acts as a tap, while more pairs add moves spaced 10 ms apart.
		long t = SystemClock.uptimeMillis();
		game.overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2)
			game.overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		game.overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	private static void returnFromSideMenu(ResumeGameActivity game, int code) {
		game.findViewById(R.id.gameMenuButton).performClick();
		ShadowActivity shadow = shadowOf(game);
		Intent menu = shadow.getNextStartedActivity();
		assertEquals(SideMenuActivity.class.getName(), menu.getComponent().getClassName());
		// Hands the code back as if SideMenuActivity had finished with it; the result intent
		// carries no extras.
		shadow.receiveResult(menu, code, new Intent());
	}

	@Test
	public void newGameOpensTheChosenVariantAndPuzzle() {
		NewGameActivity chooser = Robolectric.buildActivity(NewGameActivity.class).setup().get();
		ListView list = chooser.findViewById(R.id.listItems);
		assertEquals(14, list.getAdapter().getCount());
		// Position 1 of the variant list is Standard X; the second click, on the list that is now
		// showing, picks that variant's third puzzle.
		list.performItemClick(null, 1, 1); // Standard X
		list.performItemClick(null, 2, 2); // its third puzzle
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		ResumeGameActivity game = Robolectric.buildActivity(ResumeGameActivity.class, intent).setup().get();
		assertEquals(PuzzleCodec.getPuzzleValues("standard_x_3"), library.getPuzzle(intent.getLongExtra(Constants.EXTRA_PUZZLE_ID, -1)));
		assertEquals("Standard X", ((TextView) game.findViewById(R.id.gameTitle)).getText().toString());
		// Checked by identity, so the board must be drawing the same puzzle object the activity
		// edits.
		assertTrue(game.board.getPuzzle() == game.puzzle);
	}

	@Test
	public void resumeBringsTheLastGameBackAsItWasLeft() {
		ActivityController<ResumeGameActivity> first = open(library.addPuzzle(library.getFolderId(PuzzleLauncher.FOLDER), null, VALUES));
		Cell cell = firstOpenCell(first.get());
		first.get().markCell(cell);
		first.get().enterDigit(4);
		// 65000 ms is 65 s, which the clock shows as "1:05" after the resume.
		first.get().stopWatch.setElapsed(65000);
		first.pause().stop().destroy();

		ResumeGameActivity resumed = open(-1).get();
		// Entering digit 4 is stored as value 3.
		assertEquals(3, resumed.puzzle.getCell(cell.row, cell.col).nextValue(0));
		assertEquals("1:05", ((TextView) resumed.findViewById(R.id.gameClock)).getText().toString());
	}

	@Test
	public void folderListsItsPuzzlesAndOpensOne() {
		long folder = library.getFolderId("Imported Puzzles");
		library.addPuzzle(folder, "a", VALUES);
		long second = library.addPuzzle(folder, "b", PuzzleCodec.getPuzzleValues("squiggly_n_1"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderListActivity.class).putExtra(Constants.EXTRA_FOLDER_ID, folder);
		FolderListActivity folderList = Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
		ListView list = folderList.findViewById(R.id.listItems);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second puzzle added, "b".
		list.performItemClick(null, 1, 1);
		assertEquals(second, shadowOf(folderList).getNextStartedActivity().getLongExtra(Constants.EXTRA_PUZZLE_ID, -1));
	}

	@Test
	public void tutorialRunOpensThePuzzleItIsGivenAndResumesIt() {
		ResumeGameActivity host = game();
		new PuzzleLauncher(host, library).start(PuzzleCodec.getPuzzleValues("squiggly_d_2"));
		long id = shadowOf(host).getNextStartedActivity().getLongExtra(Constants.EXTRA_PUZZLE_ID, -1);
		assertEquals(PuzzleCodec.getPuzzleValues("squiggly_d_2"), library.getPuzzle(id));
		// Starting the same values a second time reuses the stored id instead of adding a new
		// puzzle.
		new PuzzleLauncher(host, library).start(PuzzleCodec.getPuzzleValues("squiggly_d_2"));
		assertEquals(id, shadowOf(host).getNextStartedActivity().getLongExtra(Constants.EXTRA_PUZZLE_ID, -1));
	}

	@Test
	public void touchMarksACellAndAHandwrittenDigitIsEntered() {
		ResumeGameActivity game = game();
		Cell cell = firstOpenCell(game);
		android.graphics.PointF centre = game.board.getCellCenter(cell);
		// A single point is a tap, which only marks the cell.
		touch(game, centre.x, centre.y);
		assertEquals(cell, game.board.getMarkedPosition());

		float cellSize = game.board.getWidth() / 9f;
		float[] stroke = new float[24];
		// Twelve points run down from one cell above the centre to five sixths of a cell below it,
		// with a drift of 0.55 px, which is read as a 1 and stored as value 0.
		for (int i = 0; i < 12; i++) {
			stroke[2 * i] = centre.x + i * 0.05f;
			stroke[2 * i + 1] = centre.y - cellSize + i * cellSize / 6;
		}
		touch(game, stroke);
		assertEquals(0, game.puzzle.getCell(cell.row, cell.col).nextValue(0));
	}

	@Test
	public void aStrokeReadAsNoDigitIsShownInRedAndFades() {
		ResumeGameActivity game = game();
		Cell cell = firstOpenCell(game);
		android.graphics.PointF centre = game.board.getCellCenter(cell);
		touch(game, centre.x, centre.y);
		float cellSize = game.board.getWidth() / 9f;
		float[] stroke = new float[24];
		for (int i = 0; i < 12; i++) {
			// The points zigzag sideways across almost two cells, rising and falling by a third of
			// a cell, which is read as no digit.
			stroke[2 * i] = centre.x - cellSize + i * cellSize / 6;
			stroke[2 * i + 1] = centre.y + (i % 2) * cellSize / 3;
		}
		touch(game, stroke);
		assertTrue(game.puzzle.getCell(cell.row, cell.col).isEmpty());
		assertNotNull(game.wrongStroke.gestureWrongPoints);
		// Each draw moves the fade on; the red points are expected to clear within 60 frames.
		for (int i = 0; i < 60 && game.wrongStroke.gestureWrongPoints != null; i++) {
			android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
			game.wrongStroke.draw(new android.graphics.Canvas(frame));
		}
		assertNull(game.wrongStroke.gestureWrongPoints);
	}

	@Test
	public void digitsWrittenInTheHandwritingSetUpAreReadFirst() {
		ResumeGameActivity game = game();
		Cell cell = firstOpenCell(game);
		android.graphics.PointF centre = game.board.getCellCenter(cell);
		float cellSize = game.board.getWidth() / 9f;
		float[] stroke = new float[24];
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 12; i++) {
			// The x coordinate advances by cellSize / 12 for each point, so the line slants eleven
			// twelfths of a cell while falling the same distance as the 1 stroke above.
			stroke[2 * i] = centre.x + i * cellSize / 12;
			stroke[2 * i + 1] = centre.y - cellSize + i * cellSize / 6;
			points.add(new GesturePoint(stroke[2 * i], stroke[2 * i + 1], i));
		}
		Gesture seven = new Gesture(); // this user's 7 is a slanted line
		seven.addStroke(new GestureStroke(points));
		GestureLibrary written = library.getLibrary(0);
		written.addGesture("7", seven);
		written.save();
		// primaryLibrary is static, so the finally block resets it even if an assertion fails.
		TutorialState.primaryLibrary = library.getLibrary(0);
		try {
			// Result code 8 for the handwriting request makes the game load the gestures saved in
			// library 0.
			game.onActivityResult(ResumeGameActivity.REQUEST_HANDWRITING, 8, new Intent());
			game.markCell(cell);
			touch(game, stroke);
			// The slanted line is read as the saved 7, stored as value 6.
			assertEquals(6, game.puzzle.getCell(cell.row, cell.col).nextValue(0));
		} finally {
			TutorialState.primaryLibrary = null;
		}
	}

	@Test
	public void conflictsAreLinkedAndASolvedPuzzleCountsAsSolved() {
		ResumeGameActivity game = game();
		int[][] digits = solution(VALUES);
		Cell cell = firstOpenCell(game);
		game.markCell(cell);
		// Starts from the solution digit of the next column in this row, which always differs from
		// this cell's own digit, then takes the value of a clue in the same row if there is one,
		// the last such clue winning, so that the entry clashes with it.
		int wrong = digits[cell.row][(cell.col + 1) % 9];
		for (int c = 0; c < 9; c++)
			if (game.puzzle.isClue(cell.row, c))
				wrong = game.puzzle.getCell(cell.row, c).nextValue(0);
		game.enterDigit(wrong + 1);
		assertFalse(game.puzzle.getLinks().isEmpty());

		// Every non-clue cell is then filled with its solution digit, which also overwrites the
		// wrong entry.
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				if (!game.puzzle.isClue(r, c)) {
					game.markCell(new Cell(r, c));
					game.enterDigit(digits[r][c] + 1);
				}
			}
		}
		assertTrue(game.puzzle.isValid());
		assertFalse(game.stopWatch.isRunning());
		assertEquals(1, library.getSolvedPuzzleCount());
	}

	@Test
	public void aBoardCompletedThroughThePencilMarksEndsTheGame() {
		ResumeGameActivity game = game();
		int[][] digits = solution(VALUES);
		// Only the first 78 cells are filled, leaving row 8 columns 6 to 8 empty, so that
		// side-menu code 11 has to complete the board.
		for (int i = 0; i < 78; i++) {
			if (!game.puzzle.isClue(i / 9, i % 9)) {
				game.markCell(new Cell(i / 9, i % 9));
				game.enterDigit(digits[i / 9][i % 9] + 1);
			}
		}
		returnFromSideMenu(game, 11);
		assertTrue(game.puzzle.isValid());
		assertFalse(game.stopWatch.isRunning());
		assertTrue(((TextView) game.findViewById(R.id.gameStatus)).getText().toString().startsWith("Solved in"));
	}

	@Test
	public void handwritingSetUpIsOfferedAndItsResultIsNotTheSideMenus() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("check_learning_handwrite", true).commit();
		ResumeGameActivity game = game();
		Intent setUp = shadowOf(game).getNextStartedActivity();
		assertEquals(SetHandWriteActivity.class.getName(), setUp.getComponent().getClassName());
		shadowOf(game).receiveResult(setUp, 8, new Intent());
		assertFalse(game.puzzle.hasErrors());
		assertEquals(game.getString(R.string.game_handwriting_saved), ((TextView) game.findViewById(R.id.gameStatus)).getText().toString());
	}

	@Test
	public void sideMenuOpensWithTheGamesStateAndPauseResumes() {
		ResumeGameActivity game = game();
		assertTrue(game.stopWatch.isRunning());
		game.findViewById(R.id.gameMenuButton).performClick();
		Intent menu = shadowOf(game).getNextStartedActivity();
		// The extras tell the menu whether the game is paused and whether the eliminate action is
		// enabled, which follows hasSingles.
		assertFalse(menu.getBooleanExtra("ispaused", true));
		assertEquals(game.puzzle.hasSingles(), menu.getBooleanExtra("eliminatevaluesenabled", false));
		// Code 7 pauses the game and stops the clock; the same code sent again starts it running.
		shadowOf(game).receiveResult(menu, 7, new Intent());
		assertTrue(game.paused);
		assertFalse(game.stopWatch.isRunning());
		returnFromSideMenu(game, 7);
		assertTrue(game.stopWatch.isRunning());
	}

	@Test
	public void pencilMarksAreComputedClearedAndEliminated() {
		ResumeGameActivity game = game();
		// Code 11 fills in the pencil marks, and the loop takes the first cell that has more than
		// one.
		returnFromSideMenu(game, 11);
		Cell cell = null;
		for (int i = 0; i < 81 && cell == null; i++)
			if (game.puzzle.getCell(i / 9, i % 9).size() > 1)
				cell = new Cell(i / 9, i % 9);
		CandidateSet marks = game.puzzle.getCell(cell.row, cell.col);
		for (int c = 0; c < 9; c++)
			if (game.puzzle.isClue(cell.row, c))
				assertFalse(marks.contains(game.puzzle.getCell(cell.row, c).nextValue(0)));
		// A second code 11 clears the marks again, together with the singles found by elimination.
		returnFromSideMenu(game, 11);
		assertTrue(game.puzzle.getCell(cell.row, cell.col).isEmpty());
		// the singles found by elimination go with the other marks; clues stay
		for (int i = 0; i < 81; i++)
			assertTrue(game.puzzle.isClue(i / 9, i % 9) || game.puzzle.getCell(i / 9, i % 9).isEmpty());
		// Code 5 brings back the same marks for the chosen cell.
		returnFromSideMenu(game, 5);
		assertEquals(marks, game.puzzle.getCell(cell.row, cell.col));
	}

	@Test
	public void checksMarkTheCellsThatLackTheirSolutionDigit() {
		ResumeGameActivity game = game();
		int[][] digits = solution(VALUES);
		Cell cell = firstOpenCell(game);
		returnFromSideMenu(game, 11);
		// Codes 11 then 6 run on a board with no wrong entries, so no errors are marked.
		returnFromSideMenu(game, 6);
		assertFalse(game.puzzle.hasErrors());
		game.markCell(cell);
		// (d + 1) % 9 + 1 is the digit after the correct one, wrapping round: a solution digit of
		// 9 (d = 8) gives 1, and a 3 (d = 2) gives 4.
		game.enterDigit((digits[cell.row][cell.col] + 1) % 9 + 1);
		returnFromSideMenu(game, 8);
		assertTrue(game.puzzle.hasErrors());
	}

	@Test
	public void resetGenerateAndSettingsCodes() {
		ResumeGameActivity game = game();
		Cell cell = firstOpenCell(game);
		game.markCell(cell);
		game.enterDigit(5);
		game.saveGame();
		// Code 9 resets the board and also removes the saved game, so nothing is left to resume.
		returnFromSideMenu(game, 9);
		assertTrue(game.puzzle.getCell(cell.row, cell.col).isEmpty());
		assertFalse(library.hasResumableGame());

		returnFromSideMenu(game, 10);
		Puzzle generated = game.puzzle.getPuzzle();
		// The solver must report exactly 1 for the puzzle that code 10 generated.
		assertEquals(1, new PuzzleSolver().solve(generated, new SolutionHolder()));
		assertNotNull(game.board.getPuzzle());
		assertTrue(game.board.getPuzzle() == game.puzzle);

		// Code 12 opens SettingsActivity.
		returnFromSideMenu(game, 12);
		assertEquals(SettingsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
