/*
 * Runs the SudokuStrategy activity under Robolectric in two ways. First it starts from the main
 * menu's button and steps through one hint's explanation with the next button until the hint is
 * applied and another is found. Then it opens a named puzzle and presses next until no hint is
 * left. Progress is read from TutorialState's static hint and hintCount, which the activity
 * updates.
 */
package com.sudokustrategytutorial.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import com.googlecode.mimevel.MainActivity;
import com.onedraw.single.stroke.oneline.puzzle.R;
import com.sudoku.core.solver.Hint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SudokuStrategyTest {

	private static SudokuStrategy open(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SudokuStrategy.class)
				.putExtra(SudokuStrategy.EXTRA_PUZZLE, key);
		return Robolectric.buildActivity(SudokuStrategy.class, intent).setup().get();
	}

	/**
	 * Measures and lays out the board at exactly 450×450 and draws it into a bitmap, so two
	 * drawings can be compared pixel by pixel with sameAs.
	 */
	private static Bitmap picture(SudokuStrategy s) {
		int spec = MeasureSpec.makeMeasureSpec(450, MeasureSpec.EXACTLY);
		s.board.measure(spec, spec);
		s.board.layout(0, 0, 450, 450);
		Bitmap bitmap = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
		s.board.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A text form of the board, one entry per cell in row order, used to tell whether applying a
	 * hint changed the state.
	 */
	private static String board(SudokuStrategy s) {
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				b.append(s.state.getCell(r, c)).append(';');
		return b.toString();
	}

	@Test
	public void fromTheMenuWalksAHintStepByStepThenAppliesItAndFindsTheNext() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.strategyTutorialButton).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(SudokuStrategy.class.getName(), started.getComponent().getClassName());
		SudokuStrategy s = Robolectric.buildActivity(SudokuStrategy.class, started).setup().get();
		// Read right after setup, because the activity has already found its first hint by then.
		Hint first = TutorialState.hint;
		assertTrue(TutorialState.isActive());
		Bitmap before = picture(s);
		String board = board(s);
		int last = s.lastStep();
		// hintCount must equal the step, and each step shows a title and text. By the last step
		// the drawing differs from the one taken before stepping. The click on the last step
		// applies the hint, after which the board has changed, a different hint is current, and
		// hintCount is back to 0.
		for (int step = 0; step <= last; step++) {
			assertEquals(step, TutorialState.hintCount);
			assertFalse(s.title.getText().toString().isEmpty());
			assertFalse(s.text.getText().toString().isEmpty());
			if (step == last)
				assertFalse(before.sameAs(picture(s)));
			s.next.performClick();
		}
		assertNotEquals(board, board(s));
		assertNotEquals(first, TutorialState.hint);
		assertEquals(0, TutorialState.hintCount);
	}

	@Test
	public void solvesAPuzzleThatNeedsSetsLockedCandidatesAFishAndAChain() {
		SudokuStrategy s = open("standard_n_5");
		Set<Integer> kinds = new TreeSet<Integer>();
		// The loop ends when TutorialState.hint becomes null. Each click moves one step, so a
		// hint's type is added once per step, and the set absorbs the repeats.
		while (TutorialState.hint != null) {
			kinds.add(TutorialState.hint.getTypeId());
			assertFalse(s.text.getText().toString().isEmpty());
			s.next.performClick();
		}
		// hidden pair, pointing, claiming, X-wing, contradiction chain
		assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList(7, 13, 14, 15, 50)));
		assertTrue(s.state.isValid());
		assertNull(TutorialState.hint);
	}
}
