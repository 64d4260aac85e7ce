package com.googlecode.mimevel.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;

import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's SQLite store: folders of puzzles (in PuzzleCodec's text form) with each one's saved
 * game, time and solved flag; the handwriting gestures; and whether the scores have been backed up
 * into the preferences. A backup is one preference, "scores_backup", with a line per solved
 * puzzle: folder, name, time and puzzle text, separated by tabs.
 */
public class PuzzleLibrary extends SQLiteOpenHelper {

	static final String BACKUP_KEY = "scores_backup";

	public PuzzleLibrary(Context context) {
		super(context, "puzzles.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
		db.execSQL("CREATE TABLE puzzles (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id INTEGER NOT NULL,"
				+ " name TEXT, puzzle TEXT NOT NULL, state BLOB, time INTEGER NOT NULL DEFAULT 0,"
				+ " solved INTEGER NOT NULL DEFAULT 0, played INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE gestures (library INTEGER PRIMARY KEY, data BLOB NOT NULL)");
		db.execSQL("CREATE TABLE backups (_id INTEGER PRIMARY KEY, made INTEGER NOT NULL)");
		// a new database: the scores kept in the preferences are waiting to come back
		TutorialState.importPending = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The id of the folder with that name; the folder is made when it does not exist yet.
	 */
	public long getFolderId(String name) {
		long id = queryLong("SELECT _id FROM folders WHERE name = ?", name);
		if (id != -1)
			return id;
		ContentValues values = new ContentValues();
		values.put("name", name);
		return getWritableDatabase().insert("folders", null, values);
	}

	public boolean hasPuzzles(long folderId) {
		return queryLong("SELECT COUNT(*) FROM puzzles WHERE folder_id = ?", String.valueOf(folderId)) > 0;
	}

	public long addPuzzle(long folderId, String name, String puzzle) {
		ContentValues values = new ContentValues();
		values.put("folder_id", folderId);
		values.put("name", name);
		values.put("puzzle", puzzle);
		return getWritableDatabase().insert("puzzles", null, values);
	}

	/**
	 * Keeps a game as the game screen leaves it: the play state (PuzzleState.toBytes), the time
	 * played and whether it is solved. The last unsolved game saved is the one to resume.
	 */
	public void saveGame(long puzzleId, byte[] state, long time, boolean solved) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("time", time);
		values.put("solved", solved ? 1 : 0);
		values.put("played", queryLong("SELECT MAX(played) FROM puzzles") + 1);
		getWritableDatabase().update("puzzles", values, "_id = ?", new String[] { String.valueOf(puzzleId) });
	}

	/**
	 * The id of the game to resume, or -1.
	 */
	public long getResumableGame() {
		return queryLong("SELECT _id FROM puzzles WHERE state IS NOT NULL AND solved = 0 ORDER BY played DESC LIMIT 1");
	}

	public boolean hasResumableGame() {
		return getResumableGame() != -1;
	}

	public String getPuzzle(long puzzleId) {
		return queryString("SELECT puzzle FROM puzzles WHERE _id = ?", String.valueOf(puzzleId));
	}

	public byte[] getState(long puzzleId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT state FROM puzzles WHERE _id = ?",
				new String[] { String.valueOf(puzzleId) });
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	public long getTime(long puzzleId) {
		return queryLong("SELECT time FROM puzzles WHERE _id = ?", String.valueOf(puzzleId));
	}

	/**
	 * The id of the puzzle with this text in the folder, or -1 (game screens: new game, menu runs).
	 */
	public long findPuzzle(long folderId, String puzzle) {
		return queryLong("SELECT _id FROM puzzles WHERE folder_id = ? AND puzzle = ?", String.valueOf(folderId), puzzle);
	}

	/**
	 * The ids of the folder's puzzles in the order they were added (the folder list).
	 */
	public long[] getPuzzleIds(long folderId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id FROM puzzles WHERE folder_id = ? ORDER BY _id",
				new String[] { String.valueOf(folderId) });
		try {
			long[] ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++)
				ids[i] = c.getLong(0);
			return ids;
		} finally {
			c.close();
		}
	}

	public boolean isSolved(long puzzleId) {
		return queryLong("SELECT solved FROM puzzles WHERE _id = ?", String.valueOf(puzzleId)) == 1;
	}

	/**
	 * Drops every saved game, time and solved mark (the side menu's "reset all puzzles").
	 */
	public void resetAllPuzzles() {
		ContentValues values = new ContentValues();
		values.putNull("state");
		values.put("time", 0);
		values.put("solved", 0);
		getWritableDatabase().update("puzzles", values, null, null);
	}

	public int getSolvedPuzzleCount() {
		return (int) queryLong("SELECT COUNT(*) FROM puzzles WHERE solved = 1");
	}

	/**
	 * The name of the stored puzzle with the same layout and givens, or null.
	 */
	public String getName(Puzzle puzzle) {
		Cursor c = getReadableDatabase().rawQuery("SELECT name, puzzle FROM puzzles", null);
		try {
			while (c.moveToNext()) {
				if (samePuzzle(PuzzleCodec.decode(c.getString(1)), puzzle))
					return c.getString(0);
			}
			return null;
		} finally {
			c.close();
		}
	}

	private static boolean samePuzzle(Puzzle a, Puzzle b) {
		if (a.getSize() != b.getSize() || a.getAreas().length != b.getAreas().length)
			return false;
		for (int r = 0; r < a.getSize(); r++)
			for (int c = 0; c < a.getSize(); c++)
				if (a.getGiven(r, c) != b.getGiven(r, c) || a.getAreaIndex(r, c) != b.getAreaIndex(r, c))
					return false;
		return true;
	}

	public boolean hasBackup() {
		return queryLong("SELECT COUNT(*) FROM backups") > 0;
	}

	public void createBackup(SharedPreferences preferences) {
		writeBackup(preferences);
		ContentValues values = new ContentValues();
		values.put("made", System.currentTimeMillis());
		getWritableDatabase().insert("backups", null, values);
	}

	public void updateBackup(SharedPreferences preferences) {
		writeBackup(preferences);
		ContentValues values = new ContentValues();
		values.put("made", System.currentTimeMillis());
		getWritableDatabase().update("backups", values, null, null);
	}

	private void writeBackup(SharedPreferences preferences) {
		StringBuilder lines = new StringBuilder();
		Cursor c = getReadableDatabase().rawQuery("SELECT f.name, p.name, p.time, p.puzzle FROM puzzles p"
				+ " JOIN folders f ON f._id = p.folder_id WHERE p.solved = 1", null);
		try {
			while (c.moveToNext())
				lines.append(c.getString(0)).append('\t').append(c.getString(1)).append('\t')
						.append(c.getLong(2)).append('\t').append(c.getString(3)).append('\n');
		} finally {
			c.close();
		}
		preferences.edit().putString(BACKUP_KEY, lines.toString()).commit();
	}

	/**
	 * Marks as solved, with its time, every puzzle of the backup in the preferences, adding those
	 * the library lacks to their folder.
	 */
	public void importScores(SharedPreferences preferences) {
		for (String line : preferences.getString(BACKUP_KEY, "").split("\n")) {
			String[] f = line.split("\t");
			if (f.length != 4)
				continue;
			long folderId = getFolderId(f[0]);
			long id = queryLong("SELECT _id FROM puzzles WHERE folder_id = ? AND puzzle = ?",
					String.valueOf(folderId), f[3]);
			if (id == -1)
				id = addPuzzle(folderId, f[1], f[3]);
			ContentValues values = new ContentValues();
			values.put("time", Long.parseLong(f[2]));
			values.put("solved", 1);
			getWritableDatabase().update("puzzles", values, "_id = ?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Keeps the digits the user wrote in the handwriting set-up (entries "1" to "9" whose step is
	 * filled) in stored gesture library 0, beside the digits kept there before.
	 */
	public void saveGestures(GestureLibrary gestures, boolean[] filledSteps) {
		GestureLibrary stored = getLibrary(0);
		stored.load();
		for (int d = 1; d <= filledSteps.length; d++) {
			ArrayList<Gesture> written = gestures.getGestures(String.valueOf(d));
			if (!filledSteps[d - 1] || written == null)
				continue;
			stored.removeEntry(String.valueOf(d));
			for (Gesture g : written)
				stored.addGesture(String.valueOf(d), g);
		}
		stored.save();
	}

	/**
	 * A stored gesture library; load reads it from the database and save writes it back.
	 */
	public GestureLibrary getLibrary(final int library) {
		return new GestureLibrary() {
			@Override
			public boolean save() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					mStore.save(out, true);
				} catch (IOException e) {
					return false;
				}
				ContentValues values = new ContentValues();
				values.put("library", library);
				values.put("data", out.toByteArray());
				return getWritableDatabase().insertWithOnConflict("gestures", null, values,
						SQLiteDatabase.CONFLICT_REPLACE) != -1;
			}

			@Override
			public boolean load() {
				Cursor c = getReadableDatabase().rawQuery("SELECT data FROM gestures WHERE library = ?",
						new String[] { String.valueOf(library) });
				try {
					if (!c.moveToFirst())
						return false;
					mStore.load(new ByteArrayInputStream(c.getBlob(0)), true);
					return true;
				} catch (IOException e) {
					return false;
				} finally {
					c.close();
				}
			}
		};
	}

	/**
	 * The user's stored digits (library 0), already loaded.
	 */
	public GestureLibrary getFallbackLibrary() {
		GestureLibrary fallback = getLibrary(0);
		fallback.load();
		return fallback;
	}

	private long queryLong(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	private String queryString(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
