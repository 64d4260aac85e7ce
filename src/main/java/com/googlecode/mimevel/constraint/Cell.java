package com.googlecode.mimevel.constraint;

/**
 * A board position. Equal when row and column are equal, so new instances can be looked up in sets.
 */
public class Cell {

	public final int row;
	public final int col;

	public Cell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).col == col;
	}

	@Override
	public int hashCode() {
		return row * 31 + col;
	}

	@Override
	public String toString() {
		return "(" + row + "," + col + ")";
	}
}
