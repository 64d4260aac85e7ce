/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hint that places a digit in a cell.
 */
package com.sudoku.core.solver;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;

public class DirectHint extends Hint {

	public DirectHint(Rule rule, int typeId, Cell cell, int value, Region... regions) {
		super(rule, typeId, cell, value, regions);
	}
}
