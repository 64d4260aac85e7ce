/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Marks a chaining hint whose chain closes on itself.
 */
package com.sudoku.core.solver.rules.chaining;

public interface ChainCycleHint {
}
