package com.googlecode.mimevel.constraint;

/**
 * A group of cells that must hold different digits: a row, a column, a box or an extra area.
 */
public class Region {

	public final Cell[] cells;

	public Region(Cell[] cells) {
		this.cells = cells;
	}
}
