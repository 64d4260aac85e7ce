/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * One link of a chain: "digit value is (isOn) or is not (!isOn) in cell", with the node it follows
 * from. explanation is the region type code (Grid.ROW, ...) of the region that forces it, or null
 * when it follows inside one cell.
 */
package com.sudoku.core.solver.rules.chaining;

import com.sudoku.core.Cell;

public class ChainNode {

	public Cell cell;
	public boolean isOn;
	public int value;
	public String explanation;
	public ChainNode parent;

	public ChainNode(Cell cell, int value, boolean isOn, String explanation, ChainNode parent) {
		this.cell = cell;
		this.value = value;
		this.isOn = isOn;
		this.explanation = explanation;
		this.parent = parent;
	}

	int key() {
		return (cell.hashCode() * 10 + value) * 2 + (isOn ? 1 : 0);
	}

	@Override
	public String toString() {
		return cell + (isOn ? "=" : "<>") + value;
	}
}
