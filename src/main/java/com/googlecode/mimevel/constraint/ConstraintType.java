package com.googlecode.mimevel.constraint;

/**
 * The sudoku variants: standard (3x3 boxes) or squiggly (irregular boxes), each plain or with
 * extra areas (X diagonals, hyper windows, percent, color, center dot, wheel).
 */
public enum ConstraintType {
	STANDARD, STANDARD_X, STANDARD_HYPER, STANDARD_PERCENT, STANDARD_COLOR, STANDARD_DOT, STANDARD_WHEEL,
	SQUIGGLY, SQUIGGLY_X, SQUIGGLY_HYPER, SQUIGGLY_PERCENT, SQUIGGLY_COLOR, SQUIGGLY_DOT, SQUIGGLY_WHEEL
}
