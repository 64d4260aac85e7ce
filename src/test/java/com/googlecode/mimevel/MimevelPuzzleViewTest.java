/*
 * Tests MimevelPuzzleView's tutorial-hint helpers directly, without any activity. The hint is
 * handed over through the static TutorialState.hint, and results come back through
 * TutorialState.candidateMask or the view's selectedCells, so the hint is cleared after each test.
 * LoopHint is a minimal Hint that also implements CellHint and returns one editable map for both
 * its red and blue potentials.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;

import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.googlecode.mimevel.constraint.GameListener;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.GridCell;
import com.sudoku.core.solver.CellHint;
import com.sudoku.core.solver.Hint;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MimevelPuzzleViewTest {
	/**
	 * Has no selected cells, and both potential getters return the same map whatever view index is
	 * passed, so a test only needs to fill red.
	 */
	static class LoopHint extends Hint implements CellHint {
		final Map<GridCell, BitSet> red = new HashMap<GridCell, BitSet>();

		LoopHint() {
			// The superclass receives nulls and zeros, which means only the methods overridden
			// here can be relied on.
			super(null, 0, null, 0);
		}

		public GridCell[] getSelectedCells() {
			return new GridCell[0];
		}

		public Map<GridCell, BitSet> getRedPotentials(int view) {
			return red;
		}

		public Map<GridCell, BitSet> getBluePotentials(int view) {
			return red;
		}
	}

	private static Cell cell(int x, int... potentials) {
		// Every cell is in row 0, with x as its column, followed by the candidate values given.
		Cell cell = new Cell(x, 0);
		for (int p : potentials)
			cell.addPotentialValue(p);
		return cell;
	}

	@After
	public void noHint() {
		TutorialState.hint = null;
	}

	@Test
	public void uniqueLoopMaskComesFromTheCellThatDiffers() {
		// Two cells hold {1, 2, 3} and the odd one holds {1, 2}; the hint removes candidate 2 from
		// the odd cell, so the mask must be taken from that cell's entry.
		Cell a = cell(0, 1, 2, 3), b = cell(1, 1, 2, 3), odd = cell(2, 1, 2);
		LoopHint hint = new LoopHint();
		BitSet removed = new BitSet();
		removed.set(2);
		hint.red.put(odd, removed);
		TutorialState.hint = hint;
		new MimevelPuzzleView(RuntimeEnvironment.getApplication(), null).set_cells_unique_loops(new GridCell[] { a, b, odd }, true);
		assertEquals(removed, TutorialState.candidateMask);
	}

	@Test
	public void dotAndWheelHintsOutlineTheCellsOfThePuzzlesArea() {
		MimevelPuzzleView view = new MimevelPuzzleView(RuntimeEnvironment.getApplication(), null);
		String[] keys = { "standard_d_1", "squiggly_w_1" };
		for (int type = 8; type <= 9; type++) {
			Set<String> drawn = new HashSet<String>(), area = new HashSet<String>();
			// Positions come back as [column, row] and are turned into "row,col" keys so they can
			// be compared with the area's cells.
			for (float[] colRow : view.getHintPositions(type, view.computeHintOffset(type)))
				drawn.add((int) colRow[1] + "," + (int) colRow[0]);
			// Type 8 is checked against the first area of standard_d_1 and type 9 against that of
			// squiggly_w_1, which is why the key index is type - 8.
			for (com.googlecode.mimevel.constraint.Cell c : PuzzleCodec.decode(
					PuzzleCodec.getPuzzleValues(keys[type - 8])).getAreas()[0].cells)
				area.add(c.row + "," + c.col);
			assertEquals(keys[type - 8], area, drawn);
		}
	}

	@Test
	public void moreRegionsThanHintCellsAreAllWalked() {
		MimevelPuzzleView view = new MimevelPuzzleView(RuntimeEnvironment.getApplication(), null);
		view.setPuzzle(new PuzzleState("standard_n_1", PuzzleCodec.decode(PuzzleCodec.getPuzzleValues("standard_n_1")), new GameListener() {}));
		Grid grid = new Grid();
		GridCell hinted = grid.getCell(0, 0);
		// One hinted cell at (0, 0) is given together with two regions, its row and its block, so
		// the walk must keep going past the number of hint cells.
		view.selectedCellList = new ArrayList<GridCell>(Arrays.asList(hinted));
		TutorialState.candidateMask = new BitSet();
		view.set_lista_posiciones_celdas_multivalues_unique2(new ArrayList<Grid.Region>(Arrays.asList(
				grid.getRegionAt(Grid.Row.class, hinted), grid.getRegionAt(Grid.Block.class, hinted))),
				new GridCell[] { hinted }, false, null);
		// The test expects 16 selected cells once both regions have been walked.
		assertEquals(16, view.selectedCells.size());
	}
}
