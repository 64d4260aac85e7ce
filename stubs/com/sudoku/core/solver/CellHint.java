/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * The names under which MimevelPuzzleView reads an IndirectHint's cells and candidates.
 */
package com.sudoku.core.solver;

import com.sudoku.core.GridCell;

import java.util.BitSet;
import java.util.Map;

public interface CellHint {

	/** The hint's own cells. */
	GridCell[] getSelectedCells();

	/** The candidates the hint removes, per cell. */
	Map<GridCell, BitSet> getRedPotentials(int view);

	/** The candidates the hint highlights, per cell. */
	Map<GridCell, BitSet> getBluePotentials(int view);
}
