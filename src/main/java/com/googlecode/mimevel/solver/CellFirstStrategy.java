/*
 * Picks the open cell whose candidate mask has the fewest bits, ties going to the lowest index. It
 * returns one {cell, digit} move per candidate bit.
 */
package com.googlecode.mimevel.solver;

/**
 * Branches on the open cell with the fewest candidates, trying each of its digits.
 */
public class CellFirstStrategy implements Strategy {

	private final SolverState state;

	public CellFirstStrategy(SolverState state) {
		this.state = state;
	}

	@Override
	public int[][] nextMoves() {
		int best = -1;
		for (int cell = 0; cell < state.values.length; cell++) {
			if (state.values[cell] == -1 && (best == -1
					|| Integer.bitCount(state.candidates[cell]) < Integer.bitCount(state.candidates[best])))
				best = cell;
		}
		// No open cell is left, which means the grid is full.
		if (best == -1)
			return null;
		int mask = state.candidates[best];
		int[][] moves = new int[Integer.bitCount(mask)][];
		// Clearing the lowest bit each pass lists digits in rising order, so mask 0b10100 gives
		// digit 2 then digit 4.
		for (int k = 0; mask != 0; mask &= mask - 1)
			moves[k++] = new int[] { best, Integer.numberOfTrailingZeros(mask) };
		return moves;
	}
}
