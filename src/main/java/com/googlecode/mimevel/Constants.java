package com.googlecode.mimevel;

/**
 * Names shared between the sudoku screens.
 */
public class Constants {
	/** Intent extra: id (long) of the puzzle folder that a screen lists. */
	public static final String EXTRA_FOLDER_ID = "com.googlecode.mimevel.FOLDER_ID";
	/** Intent extra: id (long) of the puzzle that the game screen opens. */
	public static final String EXTRA_PUZZLE_ID = "com.googlecode.mimevel.PUZZLE_ID";
}
