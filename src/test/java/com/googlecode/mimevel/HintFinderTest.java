/*
 * Builds a constrained sudoku from an 81-character string and checks that HintFinder picks the
 * expected hint and describes it in text. The title and summary are read with TutorialState.hint
 * set to the found hint, and that static field is cleared after each test so that later tests do
 * not see it.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.googlecode.mimevel.constraint.Area;
import com.googlecode.mimevel.constraint.GameListener;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.googlecode.mimevel.util.LatinSquares;
import com.sudoku.core.solver.Hint;
import com.sudokustrategytutorial.tutorial.TutorialState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintFinderTest {

	/** A board from 81 characters, '.' for an empty cell, with the candidates filled in. */
	static PuzzleState board(String digits) {
		// Characters are read row by row, so index i goes to row i / 9 and column i % 9; digits
		// '1' to '9' become 0 to 8 and '.' becomes -1.
		int[][] givens = new int[9][9];
		for (int i = 0; i < 81; i++)
			givens[i / 9][i % 9] = digits.charAt(i) == '.' ? -1 : digits.charAt(i) - '1';
		PuzzleState state = new PuzzleState("test",
				new Puzzle(9, givens, LatinSquares.create(9), new Area[0]), new GameListener() {
				});
		state.applySingles();
		return state;
	}

	@After
	public void clear() {
		TutorialState.hint = null;
	}

	@Test
	public void findsTheHintOfTheBoardAndExplainsIt() {
		HintFinder finder = new HintFinder();
		// The 1s sit at row 0 col 4, row 1 col 7, row 4 col 1 and row 7 col 2. In the top-left
		// block, rows 0 and 1 and columns 1 and 2 are excluded, which leaves only row 2, column 0.
		finder.setState(board("....1...." + ".......1." + "........." + "........." + ".1......."
				+ "........." + "........." + "..1......" + "........."));
		Hint hint = finder.getCurrentHint();
		assertEquals(1, hint.getTypeId());
		// getX is the column and getY is the row, so (0, 2) is the cell worked out above.
		assertEquals(0, hint.getCell().getX());
		assertEquals(2, hint.getCell().getY());
		assertEquals(1, finder.getHintValue());

		Context context = RuntimeEnvironment.getApplication();
		TutorialState.hint = hint;
		TutorialState.hintCount = 3;
		assertEquals("Cross-hatching", finder.getHintTitle(context));
		assertEquals("So 1 goes in that cell.", finder.getSummaryText(context));
		// the rows and columns of the placed 1s that cross the hint's block
		assertEquals(4, finder.getHintTargets().size());
	}
}
