/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * The puzzle view'"'"'s name for a chaining hint.
 */
package com.sudoku.core.solver.rules.chaining;

public interface ChainHint {
}
