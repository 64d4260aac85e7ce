/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Hint display settings: ruleName names the rule whose hints the board shows by the positions of
 * their region (a full house shows its one region).
 */
package com.sudoku.core.solver;

public class HintSettings {

	private static final HintSettings instance = new HintSettings();

	public String ruleName = "Full House";

	public static HintSettings getInstance() {
		return instance;
	}
}
