/*
 * Asks both strategies over one shared SolverState and keeps the shorter move list, so the search
 * branches less.
 */
package com.googlecode.mimevel.solver;

/**
 * Takes whichever of the cell-first and values-first choices has fewer moves.
 */
public class AutomaticStrategy implements Strategy {

	private final Strategy cells;
	private final Strategy values;

	public AutomaticStrategy(SolverState state) {
		this.cells = new CellFirstStrategy(state);
		this.values = new ValuesFirstStrategy(state);
	}

	@Override
	public int[][] nextMoves() {
		int[][] byCell = cells.nextMoves();
		// Null, empty or one forced move cannot be beaten, so the region scan is skipped.
		if (byCell == null || byCell.length <= 1)
			return byCell;
		int[][] byValue = values.nextMoves();
		return byValue != null && byValue.length < byCell.length ? byValue : byCell;
	}
}
