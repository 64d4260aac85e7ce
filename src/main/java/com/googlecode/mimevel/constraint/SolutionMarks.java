package com.googlecode.mimevel.constraint;

/**
 * The solution digit of every cell, read from a solved puzzle.
 */
public class SolutionMarks {

	private final Puzzle solution;

	public SolutionMarks(Puzzle solution) {
		this.solution = solution;
	}

	public int getMark(int r, int c) {
		return solution.getGiven(r, c);
	}
}
