package com.googlecode.mimevel.constraint;

/**
 * An extra region of a variant (a diagonal, a window, ...).
 */
public class Area extends Region {

	public Area(Cell[] cells) {
		super(cells);
	}
}
