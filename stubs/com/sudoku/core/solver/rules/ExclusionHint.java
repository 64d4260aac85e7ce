/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Marks hints that find a digit's only place in a region (hidden singles).
 */
package com.sudoku.core.solver.rules;

public interface ExclusionHint {
}
