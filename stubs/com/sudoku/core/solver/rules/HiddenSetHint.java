/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hidden set: n digits that have only the same n places in a region.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.GridCell;
import com.sudoku.core.solver.IndirectHint;

import java.util.BitSet;
import java.util.Map;

public class HiddenSetHint extends IndirectHint implements MultiValueHint {

	public HiddenSetHint(HiddenSetRule rule, int typeId, Cell cell, int value, Cell[] cells,
			Map<Cell, BitSet> potentials, Map<Cell, BitSet> removable, Region region) {
		super(rule, typeId, cell, value, cells, potentials, removable, region);
	}

	public HiddenSetRule getSetRule() {
		return (HiddenSetRule) getRule();
	}

	public Map<GridCell, BitSet> getExcludedPotentials(int view) {
		return getRedPotentials(view);
	}
}
