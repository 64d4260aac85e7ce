/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Holds one value that may or may not have been set.
 */
package com.sudoku.core.util;

public class Holder {

	private Object value;
	private boolean set;

	public void set(Object value) {
		this.value = value;
		this.set = true;
	}

	public boolean isSet() {
		return set;
	}

	public Object get() {
		return value;
	}
}
