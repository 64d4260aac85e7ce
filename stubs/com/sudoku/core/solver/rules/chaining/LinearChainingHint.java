/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A contradiction chain (kind 50): assuming the digit in the cell forces some candidate both in
 * and out, so the digit goes from the cell.
 */
package com.sudoku.core.solver.rules.chaining;

import com.sudoku.core.Cell;
import com.sudoku.core.solver.Rule;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

public class LinearChainingHint extends ChainingHint {

	public LinearChainingHint(Rule rule, int value, Map<Cell, BitSet> removable,
			List<ChainNode> targets) {
		super(rule, 50, null, value, removable, targets);
	}
}
