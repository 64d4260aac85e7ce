package com.googlecode.mimevel.solver;

import com.googlecode.mimevel.constraint.Puzzle;

/**
 * A depth-first solver: places the givens, then branches where the automatic strategy says and
 * hands each full grid to the holder until it has enough.
 */
public class PuzzleSolver {

	/**
	 * Returns the number of solutions handed to the holder.
	 */
	public int solve(Puzzle puzzle, SolutionHolder holder) {
		SolverState state = new SolverState(puzzle);
		int size = puzzle.getSize();
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				int d = puzzle.getGiven(r, c);
				if (d != -1 && !state.place(r * size + c, d))
					return 0;
			}
		}
		int[] found = new int[1];
		search(state, new AutomaticStrategy(state), holder, found);
		return found[0];
	}

	/**
	 * Returns false once the holder wants no more.
	 */
	private boolean search(SolverState state, Strategy strategy, SolutionHolder holder, int[] found) {
		int[][] moves = strategy.nextMoves();
		if (moves == null) {
			found[0]++;
			return holder.add(state.toPuzzle());
		}
		int[][] saved = state.save();
		for (int[] move : moves) {
			if (state.place(move[0], move[1]) && !search(state, strategy, holder, found))
				return false;
			state.restore(saved);
		}
		return true;
	}
}
