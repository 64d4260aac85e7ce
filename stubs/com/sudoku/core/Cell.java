/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * One cell of a Grid: its place, its digit and its candidates.
 */
package com.sudoku.core;

import java.util.BitSet;

public class Cell implements GridCell {

	private final int x;
	private final int y;
	private int value;
	private final BitSet potentialValues = new BitSet(10);

	public Cell(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getValue() {
		return value;
	}

	/** Places a digit 1 to 9 (0 empties the cell); a placed cell has no candidates. */
	public void setValue(int value) {
		this.value = value;
		if (value != 0) {
			potentialValues.clear();
		}
	}

	public BitSet getPotentialValues() {
		return potentialValues;
	}

	public void addPotentialValue(int value) {
		potentialValues.set(value);
	}

	public void removePotentialValue(int value) {
		potentialValues.clear(value);
	}

	public boolean hasPotentialValue(int value) {
		return potentialValues.get(value);
	}

	/** Cells of two grids are equal when they stand at the same place. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Cell && ((Cell) o).x == x && ((Cell) o).y == y;
	}

	@Override
	public int hashCode() {
		return y * 9 + x;
	}

	@Override
	public String toString() {
		return "r" + (y + 1) + "c" + (x + 1);
	}
}
