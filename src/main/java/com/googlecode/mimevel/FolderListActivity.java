/*
 * Lists the puzzles of the folder whose id the intent carries, numbered and with the solved ones
 * marked, and opens the tapped one in ResumeGameActivity by its id. The library is opened in
 * onCreate and closed in onDestroy. The ids and rows are rebuilt on every onResume, so a game
 * solved in the meantime shows as solved on return.
 */
package com.googlecode.mimevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aiming.mdt.R;
import com.googlecode.mimevel.db.PuzzleLibrary;

/**
 * The puzzles of one folder (Constants.EXTRA_FOLDER_ID); the chosen one opens on the game screen.
 */
public class FolderListActivity extends Activity {
	private PuzzleLibrary library;
	/**
	 * Parallel to the list rows: adapter position i is puzzleIds[i], which the click listener
	 * relies on.
	 */
	private long[] puzzleIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		setContentView(com.onedraw.single.stroke.oneline.puzzle.R.layout.sudoku_list);
		library = new PuzzleLibrary(this);
		((TextView) findViewById(R.id.listTitle)).setText(R.string.menu_folder);
		((ListView) findViewById(R.id.listItems)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(FolderListActivity.this, ResumeGameActivity.class)
						.putExtra(Constants.EXTRA_PUZZLE_ID, puzzleIds[position]));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the extra, -1 is passed as the folder id.
		puzzleIds = library.getPuzzleIds(getIntent().getLongExtra(Constants.EXTRA_FOLDER_ID, -1));
		String[] names = new String[puzzleIds.length];
		for (int i = 0; i < names.length; i++)
			names[i] = getString(library.isSolved(puzzleIds[i]) ? R.string.puzzle_item_solved : R.string.puzzle_item, i + 1);
		((ListView) findViewById(R.id.listItems)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		library.close();
	}
}
