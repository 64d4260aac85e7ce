/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A forcing chain: every candidate of a cell (kind 51), or every place of a digit in a region
 * (kind 52), forces the same conclusion, which therefore holds.
 */
package com.sudoku.core.solver.rules.chaining;

import com.sudoku.core.Cell;
import com.sudoku.core.solver.Rule;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

public class CellChainingHint extends ChainingHint {

	public CellChainingHint(Rule rule, int typeId, Cell cell, int value,
			Map<Cell, BitSet> removable, List<ChainNode> targets) {
		super(rule, typeId, cell, value, removable, targets);
	}
}
