/*
 * Shows one list in two modes: variant is -1 while it lists the ConstraintType variants, and holds
 * the chosen variant's index while it lists that variant's puzzles. A tap on a variant switches to
 * its puzzles. A tap on a puzzle builds its key, gets its text from PuzzleCodec and hands it to
 * PuzzleLauncher. Back returns from the puzzles to the variants.
 */
package com.googlecode.mimevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aiming.mdt.R;
import com.googlecode.mimevel.constraint.ConstraintType;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.googlecode.mimevel.puzzles.PuzzleCodec;

/**
 * New game: the variants, then the puzzles of the chosen variant; the chosen puzzle opens on the
 * game screen.
 */
public class NewGameActivity extends Activity {
	/** Key parts of the shipped puzzles, in the order of ConstraintType: standard, then squiggly. */
	static final String[] GROUPS = { "standard_", "squiggly_" };
	static final String LEVELS = "nxhpcdw";
	static final int PUZZLES_PER_VARIANT = 5;

	private PuzzleLibrary library;
	private ListView list;
	private TextView title;
	private int variant = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		setContentView(com.onedraw.single.stroke.oneline.puzzle.R.layout.sudoku_list);
		library = new PuzzleLibrary(this);
		title = (TextView) findViewById(R.id.listTitle);
		list = (ListView) findViewById(R.id.listItems);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (variant == -1)
					showPuzzles(position);
				else
					new PuzzleLauncher(NewGameActivity.this, library).start(PuzzleCodec.getPuzzleValues(key(variant, position)));
			}
		});
		showVariants();
	}

	/**
	 * The variant index splits into a group and a level; for example, variant 9 with seven levels
	 * gives group 9/7 = 1 ("squiggly_") and level 9%7 = 2 ('h'), and puzzle 0 then gives
	 * "squiggly_h_1".
	 */
	static String key(int variant, int puzzle) {
		return GROUPS[variant / LEVELS.length()] + LEVELS.charAt(variant % LEVELS.length()) + "_" + (puzzle + 1);
	}

	private void showVariants() {
		variant = -1;
		title.setText(R.string.new_game_title);
		ConstraintType[] types = ConstraintType.values();
		String[] labels = new String[types.length];
		for (int i = 0; i < types.length; i++)
			labels[i] = Ui.getLabel(getResources(), types[i]);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	private void showPuzzles(int variant) {
		this.variant = variant;
		title.setText(getString(R.string.new_game_puzzles, Ui.getLabel(getResources(), ConstraintType.values()[variant])));
		// Same folder that PuzzleLauncher stores opened puzzles in, so their solved state shows
		// here.
		long folderId = library.getFolderId(PuzzleLauncher.FOLDER);
		String[] names = new String[PUZZLES_PER_VARIANT];
		for (int i = 0; i < names.length; i++) {
			// A puzzle never opened has no library entry, so findPuzzle gives -1 and the row shows
			// as unsolved without isSolved being called.
			long id = library.findPuzzle(folderId, PuzzleCodec.getPuzzleValues(key(variant, i)));
			names[i] = getString(id != -1 && library.isSolved(id) ? R.string.puzzle_item_solved : R.string.puzzle_item, i + 1);
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		if (variant != -1)
			showVariants();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		library.close();
	}
}
