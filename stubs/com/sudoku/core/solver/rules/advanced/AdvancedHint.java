/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hint from a pattern of several cells (XY-wing, XYZ-wing).
 */
package com.sudoku.core.solver.rules.advanced;

import com.sudoku.core.Cell;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Rule;

import java.util.BitSet;
import java.util.Map;

public class AdvancedHint extends IndirectHint implements MultiCellHint {

	public AdvancedHint(Rule rule, int typeId, int value, Cell[] cells,
			Map<Cell, BitSet> potentials, Map<Cell, BitSet> removable) {
		super(rule, typeId, null, value, cells, potentials, removable);
	}
}
