package com.googlecode.mimevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aiming.mdt.R;
import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.CandidateSet;
import com.googlecode.mimevel.constraint.GameListener;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.googlecode.mimevel.solver.PuzzleSolver;
import com.googlecode.mimevel.solver.SolutionHolder;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game screen: the board of a puzzle of the library (the one in the intent, else the game to
 * resume). Touch a cell to mark it; a digit written on the board (read as the user wrote the digits
 * in the handwriting set-up, else by its zone pattern) goes into the marked cell, a circle clears it. The clock runs while the game is shown; the side menu's codes act on the game, and the
 * game is saved whenever the screen is left.
 */
public class ResumeGameActivity extends Activity implements TickListener, GameListener {
	static final int REQUEST_SIDE_MENU = 1;
	static final int REQUEST_HANDWRITING = 2;

	private PuzzleLibrary library;
	private long puzzleId;
	private String puzzleText;
	PuzzleState puzzle;
	MimevelPuzzleView board;
	GestureOverlayView overlay;
	StopWatch stopWatch;
	private TextView clock;
	private TextView status;
	boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		library = new PuzzleLibrary(this);
		puzzleId = getIntent().getLongExtra(Constants.EXTRA_PUZZLE_ID, library.getResumableGame());
		if (puzzleId == -1) {
			Toast.makeText(this, R.string.game_no_game, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(com.onedraw.single.stroke.oneline.puzzle.R.layout.sudoku_game);
		board = (MimevelPuzzleView) findViewById(R.id.gameBoard);
		clock = (TextView) findViewById(R.id.gameClock);
		status = (TextView) findViewById(R.id.gameStatus);
		applyTheme();

		// strokes are written on an overlay over the board; a short one is a touch
		ViewGroup frame = (ViewGroup) board.getParent();
		frame.removeView(board);
		overlay = Ui.createGestureOverlay(this);
		overlay.addView(board);
		frame.addView(overlay);
		overlay.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
			public void onGestureStarted(GestureOverlayView view, MotionEvent event) {
			}

			public void onGesture(GestureOverlayView view, MotionEvent event) {
			}

			public void onGestureEnded(GestureOverlayView view, MotionEvent event) {
				onStroke(view.getGesture());
				view.clear(false);
			}

			public void onGestureCancelled(GestureOverlayView view, MotionEvent event) {
			}
		});
		Ui.initPatterns();
		// a stroke read as no digit shows in red over the board and fades out
		wrongStroke = new Mimevel_CustomView(this, null);
		addContentView(wrongStroke, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		findViewById(R.id.gameMenuButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openSideMenu();
			}
		});

		stopWatch = new StopWatch(this);
		loadGame();

		// the handwriting set-up is offered until its finish screen says otherwise
		if (savedInstanceState == null && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("check_learning_handwrite", true))
			startActivityForResult(new Intent(this, SetHandWriteActivity.class), REQUEST_HANDWRITING);
	}

	private void applyTheme() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		DefaultTheme.Builder builder = new DefaultTheme.Builder(getResources());
		builder.coloredRegions = PencilMarkVisibility.valueOf(preferences.getString("colored_regions", "STANDARD_X_HYPER_SQUIGGLY"));
		builder.highlightDigits = HintMode.valueOf(preferences.getString("highlight_digits_2", "ONLY_SINGLE_VALUES"));
		ColorTheme.valueOf(preferences.getString("color_theme", "ZEN_GARDEN")).apply(builder);
		board.setTheme(builder.build());
		board.invalidate();
	}

	void loadGame() {
		puzzleText = library.getPuzzle(puzzleId);
		puzzle = new PuzzleState(String.valueOf(puzzleId), PuzzleCodec.decode(puzzleText), this);
		byte[] state = library.getState(puzzleId);
		if (state != null)
			puzzle.loadBytes(state);
		stopWatch.setElapsed(library.getTime(puzzleId));
		((TextView) findViewById(R.id.gameTitle)).setText(Ui.getLabel(getResources(), puzzle.getVariant()));
		board.setPuzzle(puzzle);
		board.setMarkedPosition(null);
		board.setHighlightedDigit(null);
		setPaused(false);
		afterMove();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (puzzle == null)
			return;
		applyTheme();
		if (!paused && !puzzle.isValid())
			stopWatch.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (puzzle == null)
			return;
		stopWatch.stop();
		saveGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		library.close();
	}

	void saveGame() {
		library.saveGame(puzzleId, puzzle.toBytes(), stopWatch.getElapsed(), puzzle.isValid());
	}

	public void onTick(long elapsedTimeMillis) {
		long seconds = elapsedTimeMillis / 1000;
		clock.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
	}

	/**
	 * A stroke within a quarter of a cell is a touch that marks the cell; a longer one is a
	 * handwritten digit for the marked cell (or, with none marked, the cell where it starts).
	 */
	void onStroke(Gesture gesture) {
		if (gesture == null || gesture.getStrokesCount() == 0 || paused || puzzle.isValid())
			return;
		float[] points = gesture.getStrokes().get(0).points;
		RectF box = gesture.getBoundingBox();
		float cell = board.getWidth() / (float) puzzle.getSize();
		if (Math.max(box.width(), box.height()) < cell / 4) {
			markCell(board.getCellAt(points[0], points[1], 0.5f, cell / 2));
			return;
		}
		if (board.getMarkedPosition() == null)
			markCell(board.getCellAt(points[0], points[1], 0.5f, cell / 2));
		int digit = userDigit(gesture);
		if (digit == 0) {
			Ui.strokeState = new Path(points);
			digit = Ui.strokeRecognition();
		}
		if (digit != 11 && (digit < 1 || digit > 9))
			showWrongStroke(points);
		enterDigit(digit);
	}

	Mimevel_CustomView wrongStroke;

	/** Draws the stroke in red where it was written; each redraw fades it until it is gone. */
	void showWrongStroke(float[] points) {
		int[] from = new int[2], to = new int[2];
		overlay.getLocationInWindow(from);
		wrongStroke.getLocationInWindow(to);
		float[] shifted = new float[points.length];
		for (int i = 0; i < points.length; i++)
			shifted[i] = points[i] + (i % 2 == 0 ? from[0] - to[0] : from[1] - to[1]);
		wrongStroke.set_gesture_wrong_animation(shifted);
		wrongStroke.removeCallbacks(fadeWrongStroke);
		wrongStroke.post(fadeWrongStroke);
	}

	private final Runnable fadeWrongStroke = new Runnable() {
		public void run() {
			wrongStroke.invalidate();
			if (wrongStroke.gestureWrongPoints != null)
				wrongStroke.postDelayed(this, 20);
		}
	};

	/**
	 * The digit as the user wrote it in the handwriting set-up (the stored digits), 0 when none
	 * matches well; the zone patterns decide then.
	 */
	static int userDigit(Gesture gesture) {
		GestureLibrary digits = TutorialState.primaryLibrary;
		if (digits == null || digits.getGestureEntries().isEmpty())
			return 0;
		ArrayList<Prediction> predictions = digits.recognize(gesture);
		return predictions.isEmpty() || predictions.get(0).score < 2 ? 0 : Integer.parseInt(predictions.get(0).name);
	}

	void markCell(Cell cell) {
		board.setMarkedPosition(cell);
		CandidateSet values = cell == null ? null : puzzle.getCell(cell.row, cell.col);
		board.setHighlightedDigit(values != null && values.size() == 1 ? Integer.valueOf(values.nextValue(0)) : null);
	}

	/**
	 * 1 to 9 writes that digit, 11 (a circle) clears the cell; the marked cell must not be a clue.
	 */
	void enterDigit(int code) {
		Cell cell = board.getMarkedPosition();
		if (cell == null || puzzle.isClue(cell.row, cell.col) || (code != 11 && (code < 1 || code > 9)))
			return;
		CandidateSet values = new CandidateSet();
		if (code != 11)
			values.add(code - 1);
		puzzle.setValuesUpdatingMarks(cell.row, cell.col, values);
		markCell(cell);
		afterMove();
	}

	/** Conflicts are linked on the board; a solved puzzle stops the clock and counts as solved. */
	private void afterMove() {
		puzzle.checkConflicts(false);
		if (puzzle.isValid()) {
			stopWatch.stop();
			saveGame();
			status.setText(getString(R.string.game_solved, clock.getText()));
		} else {
			status.setText(paused ? R.string.game_paused : R.string.game_hint);
		}
		board.invalidate();
	}

	void setPaused(boolean paused) {
		this.paused = paused;
		board.setPaused(paused);
		if (paused)
			stopWatch.stop();
		else if (!puzzle.isValid())
			stopWatch.start();
		status.setText(paused ? R.string.game_paused : R.string.game_hint);
	}

	void openSideMenu() {
		boolean solved = puzzle.isValid();
		Intent intent = new Intent(this, SideMenuActivity.class);
		intent.putExtra("checkpuzzle", !solved);
		intent.putExtra("ispaused", paused);
		intent.putExtra("pauseresumevisible", !solved);
		intent.putExtra("eliminatevaluesvisible", !solved);
		intent.putExtra("eliminatevaluesenabled", puzzle.hasSingles());
		intent.putExtra("computepencilmarksvisible", !solved);
		intent.putExtra("resetallpuzzles", true);
		startActivityForResult(intent, REQUEST_SIDE_MENU);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the set-up's own 8 (finished) is not the side menu's 8
		if (requestCode == REQUEST_HANDWRITING && resultCode == RESULT_FIRST_USER + 7) {
			if (TutorialState.primaryLibrary != null)
				TutorialState.primaryLibrary.load();
			status.setText(R.string.game_handwriting_saved);
		}
		if (requestCode != REQUEST_SIDE_MENU)
			return;
		switch (resultCode) {
		case 5: // eliminate values: the digits of the singles leave their peers' candidates
			puzzle.applySingles();
			afterMove();
			break;
		case 6: // check: every conflict and every cell that lacks its solution digit
			puzzle.loadSolution();
			report(puzzle.checkConflicts(true));
			break;
		case 7:
			setPaused(!paused);
			break;
		case 8: // check: the first conflict or wrong cell only
			puzzle.loadSolution();
			report(puzzle.checkAndCollectConflicts(true));
			break;
		case 9: // reset all puzzles: every game and time is dropped, this one starts anew
			library.resetAllPuzzles();
			loadGame();
			break;
		case 10:
			generatePuzzle();
			break;
		case 11:
			computeOrClearPencilMarks();
			break;
		case 12:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
	}

	private void report(boolean errors) {
		board.invalidate();
		Toast.makeText(this, errors ? R.string.game_errors : R.string.game_no_errors, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pencil marks: when any open cell holds candidates or a single found by elimination, they are
	 * all cleared, else every empty cell gets the digits its peers leave.
	 */
	void computeOrClearPencilMarks() {
		int size = puzzle.getSize();
		boolean marked = false;
		for (int r = 0; r < size; r++)
			for (int c = 0; c < size; c++)
				marked |= puzzle.getCell(r, c).size() > 1 || puzzle.getCell(r, c).hasValue();
		CandidateSet[][] marks = marked ? null : puzzle.computeMarks();
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				CandidateSet values = puzzle.getCell(r, c);
				if (marked && (values.size() > 1 || values.hasValue()))
					puzzle.setCellIn(r, c, puzzle.cells, new CandidateSet());
				else if (!marked && values.isEmpty())
					puzzle.setCellIn(r, c, puzzle.cells, marks[r][c]);
			}
		}
		afterMove();
	}

	/**
	 * A new puzzle of the same variant: this one's solution with its digits relabelled, from which
	 * givens are taken away in random order, as long as the solution stays unique, down to as many
	 * givens as this puzzle has.
	 */
	void generatePuzzle() {
		SolutionHolder holder = new SolutionHolder();
		new PuzzleSolver().solve(PuzzleCodec.decode(puzzleText), holder);
		Puzzle full = holder.getSolution();
		if (full == null)
			return;
		String[] parts = puzzleText.trim().split("\\s+");
		int size = full.getSize();
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < size * size; i++)
			order.add(i);
		List<Integer> digits = new ArrayList<Integer>(order.subList(0, size));
		Collections.shuffle(digits);
		char[] givens = new char[size * size];
		for (int i = 0; i < givens.length; i++)
			givens[i] = (char) ('1' + digits.get(full.getGiven(i / size, i % size)));
		Collections.shuffle(order);
		int keep = puzzleText.trim().split("\\s+")[1].replace(".", "").length();
		int left = givens.length;
		for (int i : order) {
			if (left == keep)
				break;
			char given = givens[i];
			givens[i] = '.';
			String text = parts[0] + " " + new String(givens) + (parts.length > 2 ? " " + parts[2] : "");
			if (new PuzzleSolver().solve(PuzzleCodec.decode(text), new SolutionHolder()) != 1)
				givens[i] = given;
			else
				left--;
		}
		saveGame();
		String text = parts[0] + " " + new String(givens) + (parts.length > 2 ? " " + parts[2] : "");
		puzzleId = library.addPuzzle(library.getFolderId(PuzzleLauncher.FOLDER), null, text);
		loadGame();
	}
}
