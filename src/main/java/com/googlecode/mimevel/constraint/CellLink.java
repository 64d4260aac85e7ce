package com.googlecode.mimevel.constraint;

/**
 * Two cells of one region that hold the same digit.
 */
public class CellLink {

	public final Cell from;
	public final Cell to;

	public CellLink(Cell from, Cell to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CellLink && ((CellLink) o).from.equals(from) && ((CellLink) o).to.equals(to);
	}

	@Override
	public int hashCode() {
		return from.hashCode() * 97 + to.hashCode();
	}
}
