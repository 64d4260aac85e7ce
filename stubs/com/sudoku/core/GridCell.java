/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * GridCell is the name MimevelPuzzleView gives the solver's cells; Cell implements it.
 */
package com.sudoku.core;

import java.util.BitSet;

public interface GridCell {

	/** Column, 0 to 8. */
	int getX();

	/** Row, 0 to 8. */
	int getY();

	/** Placed digit 1 to 9, or 0 when empty. */
	int getValue();

	/** Candidate digits, bit i = digit i (1 to 9). */
	BitSet getPotentialValues();
}
