/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * The puzzle view'"'"'s name for a hint read as a pattern of cells (naked sets).
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.GridCell;

public interface PatternHint {

	GridCell[] getCells();
}
