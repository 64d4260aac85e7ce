/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Runs the solving rules, easiest first, over the working grid and reports every hint they find to
 * an accumulator, in the same order on every call; the accumulator stops the search by throwing
 * InterruptedException. prepare() fills the candidates and solves the base grid.
 */
package com.sudoku.core.solver;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.rules.FishRule;
import com.sudoku.core.solver.rules.HiddenSetRule;
import com.sudoku.core.solver.rules.LockedCandidatesRule;
import com.sudoku.core.solver.rules.NakedSetRule;
import com.sudoku.core.solver.rules.SingleRule;
import com.sudoku.core.solver.rules.advanced.WingRule;
import com.sudoku.core.solver.rules.chaining.ChainingRule;

import java.util.Arrays;
import java.util.List;

public class Solver {

	private final Grid grid;
	private Grid workingGrid;
	private int[][] peers;

	private final List<Rule> rules = Arrays.<Rule>asList(new SingleRule(SingleRule.FULL_HOUSE),
			new SingleRule(SingleRule.HIDDEN), new SingleRule(SingleRule.NAKED),
			new HiddenSetRule(2, true), new HiddenSetRule(3, true), new LockedCandidatesRule(),
			new NakedSetRule(2), new HiddenSetRule(2, false), new NakedSetRule(3),
			new HiddenSetRule(3, false), new FishRule(2), new NakedSetRule(4),
			new HiddenSetRule(4, false), new FishRule(3), new WingRule(false), new WingRule(true),
			new FishRule(4), new ChainingRule(ChainingRule.CONTRADICTION),
			new ChainingRule(ChainingRule.CELL), new ChainingRule(ChainingRule.REGION));

	public Solver(Grid grid) {
		this.grid = grid;
		this.workingGrid = grid;
	}

	/** The grid whose candidates the hints are searched in. */
	public void setWorkingGrid(Grid workingGrid) {
		this.workingGrid = workingGrid;
	}

	/**
	 * Gives every empty cell without candidates all digits, drops the candidates that a placed peer
	 * excludes, and stores the solution of the base grid's digits in both grids (none if they have
	 * none).
	 */
	public void prepare() {
		fillCandidates(grid);
		fillCandidates(workingGrid);
		int[][] values = new int[9][9];
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++)
				values[y][x] = grid.getCell(x, y).getValue();
		peers = new int[81][];
		for (int i = 0; i < 81; i++) {
			int n = 0;
			int[] p = new int[81];
			for (int j = 0; j < 81; j++)
				if (grid.isPeer(grid.getCell(i % 9, i / 9), grid.getCell(j % 9, j / 9)))
					p[n++] = j;
			peers[i] = Arrays.copyOf(p, n);
		}
		if (solve(values)) {
			grid.setSolution(values);
			workingGrid.setSolution(values);
		}
	}

	/**
	 * Reports the hints of the working grid to the accumulator, rules in their fixed order, until
	 * the rules are done or the accumulator stops the search.
	 */
	public void findHints(List<Hint> previous, List<Hint> visited, HintsAccumulator accumulator) {
		try {
			for (Rule rule : rules)
				rule.getHints(workingGrid, accumulator);
		} catch (InterruptedException stop) {
			// the accumulator has what it wanted
		}
	}

	private static void fillCandidates(Grid g) {
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++) {
				Cell cell = g.getCell(x, y);
				if (cell.getValue() != 0)
					continue;
				if (cell.getPotentialValues().isEmpty())
					cell.getPotentialValues().set(1, 10);
				for (Region region : g.getRegionsAt(cell))
					for (int i = 0; i < region.size(); i++)
						cell.removePotentialValue(region.getCell(i).getValue());
				cell.removePotentialValue(0);
			}
	}

	/** Fills values[row][column] with a solution by backtracking; false if there is none. */
	private boolean solve(int[][] values) {
		int bestX = -1, bestY = -1, bestCount = 10;
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++)
				if (values[y][x] == 0) {
					int count = Integer.bitCount(allowed(values, x, y));
					if (count < bestCount) {
						bestCount = count;
						bestX = x;
						bestY = y;
					}
				}
		if (bestX < 0)
			return true;
		int allowed = allowed(values, bestX, bestY);
		for (int d = 1; d <= 9; d++)
			if ((allowed & (1 << d)) != 0) {
				values[bestY][bestX] = d;
				if (solve(values))
					return true;
			}
		values[bestY][bestX] = 0;
		return false;
	}

	/** The digits, as bits 1 to 9, that no peer of the cell holds. */
	private int allowed(int[][] values, int x, int y) {
		int mask = 0x3FE;
		for (int p : peers[y * 9 + x])
			mask &= ~(1 << values[p / 9][p % 9]);
		return mask;
	}
}
