/*
 * Tests the Sudoku Solver by stopping it at its first hint: an accumulator that records a hint and
 * then throws ends findHints early. walk applies hints one at a time, checking each one against
 * the grid's stored solution and keeping the candidates in step, until no rule finds anything. The
 * tests cover one rule on a built grid, the rule kinds two hard puzzles need, and diagonal regions
 * in an X layout.
 */
package com.sudoku.core.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Diagonal;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.rules.HiddenSingleHint;

import org.junit.Test;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

public class SolverTest {

	/**
	 * Reads 81 characters row by row, with x = i % 9 and y = i / 9; for example, i = 10 is cell
	 * (1, 1). A '.' leaves the cell empty, and any other character is taken as its digit.
	 */
	private static Grid grid(String digits) {
		Grid grid = new Grid();
		for (int i = 0; i < 81; i++)
			if (digits.charAt(i) != '.')
				grid.getCell(i % 9, i / 9).setValue(digits.charAt(i) - '0');
		return grid;
	}

	/** The first hint the solver reports; the accumulator stops it there. */
	private static Hint first(Solver solver, final List<Hint> seen) {
		seen.clear();
		solver.findHints(new ArrayList<Hint>(), new ArrayList<Hint>(), new HintsAccumulator() {
			public void add(Hint hint) throws InterruptedException {
				seen.add(hint);
				// findHints is called here without any throws clause, so it must handle this
				// checked exception itself, which is what ends the search after one hint.
				throw new InterruptedException();
			}
		});
		// Returns the last recorded hint, or null when no rule found one; the cross-hatching test
		// asserts that only one is recorded.
		return seen.isEmpty() ? null : seen.get(seen.size() - 1);
	}

	/**
	 * Applies the first hint until none is left, checking each against the solution; returns the
	 * kinds used and the empty cells left.
	 */
	private static List<Integer> walk(Grid grid, int emptyLeft) {
		Solver solver = new Solver(grid);
		solver.prepare();
		List<Integer> kinds = new ArrayList<Integer>();
		List<Hint> seen = new ArrayList<Hint>();
		for (Hint hint = first(solver, seen); hint != null; hint = first(solver, seen)) {
			kinds.add(hint.getTypeId());
			if (hint instanceof DirectHint) {
				// A direct hint places a value, which must equal the cell's solution digit. The
				// value is then set and cleared from the candidates of every cell in the cell's
				// regions, so the next search sees the new state.
				assertEquals(hint.toString(), solution(grid, hint.getCell()), hint.getValue());
				hint.getCell().setValue(hint.getValue());
				for (Region region : grid.getRegionsAt(hint.getCell()))
					for (int i = 0; i < 9; i++)
						region.getCell(i).removePotentialValue(hint.getValue());
			} else {
				// An indirect hint only removes candidates; none of the removed bits may be the
				// cell's solution digit, and andNot clears just those bits.
				for (Map.Entry<Cell, BitSet> e : ((IndirectHint) hint).getRemovablePotentials().entrySet()) {
					assertFalse(hint.toString(), e.getValue().get(solution(grid, e.getKey())));
					e.getKey().getPotentialValues().andNot(e.getValue());
				}
			}
		}
		// The count of unsolved cells must match emptyLeft: 0 when the rules solve the puzzle,
		// more when they run out first.
		int empty = 0;
		for (int i = 0; i < 81; i++)
			empty += grid.getCell(i % 9, i / 9).getValue() == 0 ? 1 : 0;
		assertEquals(emptyLeft, empty);
		return kinds;
	}

	private static int solution(Grid grid, Cell cell) {
		return grid.getSolution(cell.getX(), cell.getY()).getDigit();
	}

	@Test
	public void crossHatchingFindsTheOnlyPlaceOfADigitInABlock() {
		// Ones at (4,0), (7,1), (1,4) and (2,7) rule out rows 0 and 1 and columns 1 and 2, leaving
		// (0,2) as the only place for a 1 in the top-left block.
		Grid grid = grid("....1...." + ".......1." + "........." + "........." + ".1......."
				+ "........." + "........." + "..1......" + ".........");
		Solver solver = new Solver(grid);
		solver.prepare();
		List<Hint> seen = new ArrayList<Hint>();
		HiddenSingleHint hint = (HiddenSingleHint) first(solver, seen);
		assertEquals(1, seen.size());
		assertEquals(1, hint.getTypeId());
		assertEquals(grid.getCell(0, 2), hint.getCell());
		assertEquals(1, hint.getValue());
		assertFalse(hint.annotated);
	}

	@Test
	public void hintsOfHardPuzzlesAreRight() {
		// needs cross-hatching (1), a hidden pair (7) and a contradiction chain (50)
		List<Integer> kinds = walk(grid("..53.....8......2..7..1.5..4....53...1..7...6..32...8.."
				+ "6.5....9..4....3......97.."), 56);
		assertTrue(kinds.toString(), kinds.contains(1) && kinds.contains(7) && kinds.contains(50));
		// needs pointing (13) and claiming (14), and is solved
		kinds = walk(grid("4.....8.5.3..........7......2.....6.....8.4......1.......6.3.7.5..2.....1.4......"), 0);
		assertTrue(kinds.toString(), kinds.contains(13) && kinds.contains(14));
	}

	@Test
	public void variantRegionsTakePartInTheRules() {
		Grid grid = new Grid();
		// Diagonal 0 runs through (i, i) and diagonal 1 through (8 − i, i), given as {x, y} pairs.
		int[][][] diagonals = new int[2][9][];
		for (int i = 0; i < 9; i++) {
			diagonals[0][i] = new int[] { i, i };
			diagonals[1][i] = new int[] { 8 - i, i };
		}
		grid.setLayout("STANDARD_X", null, diagonals);
		// Putting 1 to 8 down the main diagonal leaves 9 as the only digit missing there, so the
		// first hint is a type-0 single at (8, 8) whose first region is the diagonal of direction
		// 0.
		for (int i = 0; i < 8; i++)
			grid.getCell(i, i).setValue(i + 1);
		Solver solver = new Solver(grid);
		solver.prepare();
		Hint hint = first(solver, new ArrayList<Hint>());
		assertEquals(0, hint.getTypeId());
		assertEquals(grid.getCell(8, 8), hint.getCell());
		assertEquals(9, hint.getValue());
		assertTrue(hint.getRegions()[0] instanceof Diagonal);
		assertEquals(0, ((Diagonal) hint.getRegions()[0]).getDirection());
	}
}
