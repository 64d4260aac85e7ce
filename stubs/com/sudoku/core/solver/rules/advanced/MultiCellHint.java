/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Marks hints built on a pattern of several cells (the wings).
 */
package com.sudoku.core.solver.rules.advanced;

public interface MultiCellHint {
}
