/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Marks hints that eliminate a digit from the cells one region shares with another (pointing,
 * claiming).
 */
package com.sudoku.core.solver.rules;

public interface EliminationHint {
}
