/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Pointing or claiming: a digit whose places in one region all lie in another region.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Rule;

import java.util.BitSet;
import java.util.Map;

public class LockedCandidatesHint extends IndirectHint implements EliminationHint {

	public LockedCandidatesHint(Rule rule, int typeId, int value, Cell[] cells,
			Map<Cell, BitSet> potentials, Map<Cell, BitSet> removable, Region... regions) {
		super(rule, typeId, null, value, cells, potentials, removable, regions);
	}
}
