package com.googlecode.mimevel.solver;

import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.constraint.Region;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The search state of the solver: cells are numbered row by row, each with its candidate mask and
 * its placed digit (-1 while open). Placing a digit removes it from the cell's peers.
 */
public class SolverState {

	final Puzzle puzzle;
	final int size;
	final int[][] regions;
	final int[][] peers;
	int[] candidates;
	int[] values;

	public SolverState(Puzzle puzzle) {
		this.puzzle = puzzle;
		this.size = puzzle.getSize();
		Region[] all = puzzle.getRegions();
		regions = new int[all.length][];
		for (int i = 0; i < all.length; i++) {
			regions[i] = new int[all[i].cells.length];
			for (int j = 0; j < regions[i].length; j++)
				regions[i][j] = index(all[i].cells[j]);
		}
		peers = new int[size * size][];
		for (int cell = 0; cell < peers.length; cell++) {
			Set<Integer> set = new LinkedHashSet<Integer>();
			for (Region region : puzzle.getRegionsAt(cell / size, cell % size))
				for (Cell c : region.cells)
					if (index(c) != cell)
						set.add(index(c));
			peers[cell] = new int[set.size()];
			int k = 0;
			for (int p : set)
				peers[cell][k++] = p;
		}
		candidates = new int[size * size];
		values = new int[size * size];
		for (int cell = 0; cell < candidates.length; cell++) {
			candidates[cell] = (1 << size) - 1;
			values[cell] = -1;
		}
	}

	private int index(Cell c) {
		return c.row * size + c.col;
	}

	/**
	 * Places d in the cell; false when d is not a candidate there or a peer is left without any.
	 */
	boolean place(int cell, int d) {
		if ((candidates[cell] & (1 << d)) == 0)
			return false;
		values[cell] = d;
		candidates[cell] = 1 << d;
		for (int p : peers[cell]) {
			candidates[p] &= ~(1 << d);
			if (candidates[p] == 0 && values[p] == -1)
				return false;
		}
		return true;
	}

	int[][] save() {
		return new int[][] { candidates.clone(), values.clone() };
	}

	void restore(int[][] saved) {
		candidates = saved[0].clone();
		values = saved[1].clone();
	}

	/**
	 * The placed digits as a puzzle of the same layout whose givens are all filled.
	 */
	Puzzle toPuzzle() {
		int[][] digits = new int[size][size];
		int[][] boxes = new int[size][size];
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				digits[r][c] = values[r * size + c];
				boxes[r][c] = puzzle.getAreaIndex(r, c);
			}
		}
		return new Puzzle(size, digits, boxes, puzzle.getAreas().clone());
	}
}
