/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Marks a hint that is worth showing even when its removals are already known.
 */
package com.sudoku.core.solver;

public interface AlwaysApplicableHint {
}
