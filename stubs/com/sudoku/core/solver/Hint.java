/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hint: what a rule found, where, and of which kind (getTypeId, the kind codes the texts use).
 */
package com.sudoku.core.solver;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid.Region;

public abstract class Hint {

	private final Rule rule;
	private final int typeId;
	private final Cell cell;
	private final int value;
	private final Region[] regions;

	protected Hint(Rule rule, int typeId, Cell cell, int value, Region... regions) {
		this.rule = rule;
		this.typeId = typeId;
		this.cell = cell;
		this.value = value;
		this.regions = regions;
	}

	public Rule getRule() {
		return rule;
	}

	public int getTypeId() {
		return typeId;
	}

	/** The cell the hint solves, or null. */
	public Cell getCell() {
		return cell;
	}

	/** The digit the hint is about, 1 to 9. */
	public int getValue() {
		return value;
	}

	public Region[] getRegions() {
		return regions;
	}

	/** Two hints are equal when they are of one class and place or remove the same. */
	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		Hint h = (Hint) o;
		return value == h.value && (cell == null ? h.cell == null : cell.equals(h.cell));
	}

	@Override
	public int hashCode() {
		return (cell == null ? 0 : cell.hashCode()) * 10 + value;
	}

	@Override
	public String toString() {
		return rule + ": " + (cell == null ? "" : cell + "=" + value);
	}
}
