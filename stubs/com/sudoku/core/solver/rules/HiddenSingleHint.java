/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hidden single: the only place left for a digit in a region.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.DirectHint;
import com.sudoku.core.solver.Rule;

public class HiddenSingleHint extends DirectHint implements ExclusionHint {

	/** True when the place is only seen with the candidates, not from the placed digits alone. */
	public boolean annotated;

	public HiddenSingleHint(Rule rule, int typeId, Cell cell, int value, Region region,
			boolean annotated) {
		super(rule, typeId, cell, value, region);
		this.annotated = annotated;
	}
}
