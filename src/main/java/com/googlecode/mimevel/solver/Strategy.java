package com.googlecode.mimevel.solver;

/**
 * Picks where the search branches next.
 */
public interface Strategy {

	/**
	 * The moves to try, each {cell, digit}: null when every cell is placed, empty when the state
	 * cannot be completed.
	 */
	int[][] nextMoves();
}
