package com.googlecode.mimevel;

import android.content.Context;
import android.content.Intent;

import com.googlecode.mimevel.db.PuzzleLibrary;

/**
 * Opens the game screen on a puzzle given by its text, keeping the puzzle in the library so that
 * its game is saved, resumed and counted when solved.
 */
public class PuzzleLauncher {
	/** Folder of the puzzles opened from the menu's runs and from new games. */
	static final String FOLDER = "Puzzles";

	private final Context context;
	private final PuzzleLibrary library;

	public PuzzleLauncher(Context context, PuzzleLibrary library) {
		this.context = context;
		this.library = library;
	}

	/**
	 * Opens the puzzle: its saved game when it was played before, else a new game.
	 */
	public void start(String puzzleValues) {
		long folderId = library.getFolderId(FOLDER);
		long puzzleId = library.findPuzzle(folderId, puzzleValues);
		if (puzzleId == -1)
			puzzleId = library.addPuzzle(folderId, null, puzzleValues);
		context.startActivity(new Intent(context, ResumeGameActivity.class).putExtra(Constants.EXTRA_PUZZLE_ID, puzzleId));
	}
}
