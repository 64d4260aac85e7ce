package com.googlecode.mimevel.solver;

import com.googlecode.mimevel.constraint.Puzzle;

/**
 * Collects what the solver finds: keeps the first solution and asks for one more, so that the
 * solver's count tells a unique solution from several.
 */
public class SolutionHolder {

	private Puzzle solution;
	private int count;

	/**
	 * Returns whether the solver should go on searching.
	 */
	public boolean add(Puzzle found) {
		if (count++ == 0)
			solution = found;
		return count < 2;
	}

	/**
	 * The first solution, or null when there is none.
	 */
	public Puzzle getSolution() {
		return solution;
	}
}
