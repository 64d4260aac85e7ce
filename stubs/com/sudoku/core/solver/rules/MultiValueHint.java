/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * The puzzle view'"'"'s name for a hint about a set of digits (hidden sets).
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.GridCell;

import java.util.BitSet;
import java.util.Map;

public interface MultiValueHint {

	/** The candidates the set excludes from its cells, per cell. */
	Map<GridCell, BitSet> getExcludedPotentials(int view);
}
