/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hint that removes candidates; getCell is the cell that the removal solves, if any.
 */
package com.sudoku.core.solver;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.GridCell;
import com.sudoku.core.solver.rules.PatternHint;

import java.util.BitSet;
import java.util.Map;

public class IndirectHint extends Hint implements CellHint, PatternHint {

	/** Row.class or Column.class: the lines a fish is found in. */
	@SuppressWarnings("rawtypes")
	public Class regionType;

	private final Cell[] cells;
	private final Map<Cell, BitSet> potentials;
	private final Map<Cell, BitSet> removablePotentials;

	/**
	 * @param cells the hint's own cells
	 * @param potentials the candidates to highlight, per cell
	 * @param removablePotentials the candidates removed, per cell
	 */
	public IndirectHint(Rule rule, int typeId, Cell cell, int value, Cell[] cells,
			Map<Cell, BitSet> potentials, Map<Cell, BitSet> removablePotentials,
			Region... regions) {
		super(rule, typeId, cell, value, regions);
		this.cells = cells;
		this.potentials = potentials;
		this.removablePotentials = removablePotentials;
	}

	public Cell[] getCells() {
		return cells;
	}

	public Map<Cell, BitSet> getPotentials(int view) {
		return potentials;
	}

	public Map<Cell, BitSet> getRemovablePotentials() {
		return removablePotentials;
	}

	public GridCell[] getSelectedCells() {
		return cells;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<GridCell, BitSet> getRedPotentials(int view) {
		return (Map) removablePotentials;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<GridCell, BitSet> getBluePotentials(int view) {
		return (Map) potentials;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && removablePotentials.equals(((IndirectHint) o).removablePotentials);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + removablePotentials.hashCode();
	}

	@Override
	public String toString() {
		return super.toString() + " removes " + removablePotentials;
	}
}
