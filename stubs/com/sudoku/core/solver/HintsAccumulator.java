/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Receives the hints a Solver finds; throwing InterruptedException stops the search.
 */
package com.sudoku.core.solver;

public interface HintsAccumulator {

	void add(Hint hint) throws InterruptedException;
}
