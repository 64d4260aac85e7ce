package com.sudokustrategytutorial.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.mimevel.DefaultTheme;
import com.googlecode.mimevel.HintFinder;
import com.googlecode.mimevel.MimevelPuzzleView;
import com.googlecode.mimevel.constraint.CandidateSet;
import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.GameListener;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.onedraw.single.stroke.oneline.puzzle.R;
import com.sudoku.core.Grid;
import com.sudoku.core.GridCell;
import com.sudoku.core.solver.DirectHint;
import com.sudoku.core.solver.Hint;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.rules.chaining.ChainingHint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The strategy tutorial: shows a puzzle, asks HintFinder for the current hint and walks through it
 * step by step (title, step text, board overlay); after the last step the hint is applied to the
 * board and the next one is found. The puzzle is the key in the "puzzle" extra (standard_n_1 if
 * none).
 */
public class SudokuStrategy extends Activity implements GameListener {

	public static final String EXTRA_PUZZLE = "puzzle";

	PuzzleState state;
	HintFinder finder;
	MimevelPuzzleView board;
	TextView title;
	TextView text;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String key = getIntent().getStringExtra(EXTRA_PUZZLE);
		if (key == null) {
			key = "standard_n_1";
		}
		Puzzle puzzle = PuzzleCodec.decode(PuzzleCodec.getPuzzleValues(key));
		state = new PuzzleState(key, puzzle, this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(this);
		title.setTextSize(22);
		board = new MimevelPuzzleView(this, null);
		board.setTheme(new DefaultTheme.Builder(getResources()).build());
		board.setPuzzle(state);
		text = new TextView(this);
		text.setTextSize(18);
		next = new Button(this);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextStep();
			}
		});
		layout.addView(title);
		layout.addView(board, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(text);
		layout.addView(next);
		setContentView(layout);

		TutorialState.constraintType = state.getVariant();
		TutorialState.candidateCells = blocks(puzzle);
		finder = new HintFinder();
		findHint();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TutorialState.hint = null;
		TutorialState.chainCells = null;
	}

	/** The last step of the current hint. */
	int lastStep() {
		return TutorialState.hint instanceof ChainingHint ? TutorialState.chainCells.size() + 1 : 3;
	}

	/** Shows the next step, or applies the hint after its last step and finds the next one. */
	void nextStep() {
		if (TutorialState.hint == null) {
			finish();
		} else if (TutorialState.hintCount < lastStep()) {
			TutorialState.hintCount++;
			showStep();
		} else {
			apply(TutorialState.hint);
			findHint();
		}
	}

	/** Asks HintFinder for the hint of the board and prepares the overlay of its steps. */
	void findHint() {
		finder.setState(state);
		Hint hint = finder.getCurrentHint();
		TutorialState.hint = hint;
		TutorialState.hintCount = 0;
		TutorialState.candidateMask = new BitSet();
		TutorialState.chainCells = null;
		if (hint == null) {
			title.setText("");
			text.setText(state.isValid() ? R.string.strategy_solved : R.string.strategy_no_hint);
			next.setText(R.string.strategy_close);
			board.invalidate();
			return;
		}
		if (hint instanceof ChainingHint) {
			ChainingHint chain = (ChainingHint) hint;
			TutorialState.chainCells = chain.getAncestors(chain.getTargetNodes().iterator().next());
			board.set_turbot_fish_multivalues(new ArrayList<>(TutorialState.chainCells));
		} else {
			prepareOverlay(hint);
		}
		showStep();
	}

	/** Sets the board's region positions and candidate lists that drawHints reads for the hint. */
	private void prepareOverlay(Hint hint) {
		int type = hint.getTypeId();
		ArrayList<Grid.Region> regions = new ArrayList<Grid.Region>(Arrays.asList(hint.getRegions()));
		ArrayList<Grid.Region> first = new ArrayList<Grid.Region>(regions.subList(0, Math.min(1, regions.size())));
		if (type == 1 || type == 2) {
			board.set_positions(first, false);
			board.set_positions(finder.getHintTargets(), true);
			board.set_positions_numero();
		} else if (type == 22) {
			board.set_positions(finder.getHintsForCell(hint.getCell()), false);
		}
		if (!(hint instanceof IndirectHint)) {
			return;
		}
		IndirectHint indirect = (IndirectHint) hint;
		GridCell[] cells = indirect.getSelectedCells();
		Map<GridCell, BitSet> removed = indirect.getRedPotentials(0);
		// the rows of the cells that lose candidates
		ArrayList<Grid.Region> rows = new ArrayList<Grid.Region>();
		for (GridCell cell : removed.keySet()) {
			rows.add(finder.getHintsForCell((com.sudoku.core.Cell) cell).get(0));
		}
		board.set_positions(type >= 15 && type <= 17 ? regions : type == 29 || type == 30
				? finder.getHintsForCell(indirect.getCells()[0]) : first, false);
		if (type >= 11 && type <= 14) {
			board.set_positions(new ArrayList<Grid.Region>(regions.subList(1, 2)), true);
		}
		if (type >= 3 && type <= 6) {
			Map<GridCell, BitSet> aux = new HashMap<GridCell, BitSet>(removed);
			for (GridCell cell : cells) {
				if (!aux.containsKey(cell)) {
					aux.put(cell, new BitSet());
				}
			}
			board.set_cells_aux_direct_hidden(first, cells, false, aux);
		} else if (type >= 7 && type <= 10) {
			board.set_lista_posiciones_celdas_multivalues(new HashSet<GridCell>(removed.keySet()), new GridCell[0]);
		} else {
			board.set_lista_posiciones_celdas_multivalues_general(rows, cells, false, removed);
		}
		board.set_multivalues_correct(cells);
	}

	/** Shows the title and text of the current step and redraws the board. */
	void showStep() {
		Hint hint = TutorialState.hint;
		title.setText(finder.getHintTitle(this));
		text.setText(hint instanceof ChainingHint ? finder.getHintText(this) : finder.getSummaryText(this));
		next.setText(TutorialState.hintCount < lastStep() ? R.string.strategy_next : R.string.strategy_apply);
		board.invalidate();
	}

	/** Places the hint's digit, or takes its removed candidates out of the pencil marks. */
	void apply(Hint hint) {
		if (hint instanceof DirectHint) {
			CandidateSet value = new CandidateSet();
			value.add(hint.getValue() - 1);
			state.setValuesUpdatingMarks(hint.getCell().getY(), hint.getCell().getX(), value);
			confirmSingles();
			return;
		}
		// the cell's candidates as the hint saw them, less the removed ones, become its pencil marks
		for (Map.Entry<com.sudoku.core.Cell, BitSet> e : ((IndirectHint) hint).getRemovablePotentials().entrySet()) {
			CandidateSet marks = new CandidateSet();
			BitSet left = (BitSet) e.getKey().getPotentialValues().clone();
			left.andNot(e.getValue());
			for (int d = left.nextSetBit(1); d > 0; d = left.nextSetBit(d + 1)) {
				marks.add(d - 1);
			}
			state.setValuesUpdatingMarks(e.getKey().getY(), e.getKey().getX(), marks);
		}
		confirmSingles();
	}

	/**
	 * Enters the singles that the pencil-mark upkeep left flagged: HintFinder and the board already
	 * show them as solved, and entered they count as solved and clear their peers.
	 */
	void confirmSingles() {
		for (boolean changed = true; changed;) {
			changed = false;
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 9; c++) {
					CandidateSet cell = state.getCell(r, c);
					if (cell.hasValue() && cell.size() == 1) {
						CandidateSet value = new CandidateSet();
						value.add(cell.nextValue(0));
						state.setValuesUpdatingMarks(r, c, value);
						changed = true;
					}
				}
			}
		}
	}

	/** The cells of each block, [block][0..8], as the board view reads squiggly blocks. */
	private static Cell[][] blocks(Puzzle puzzle) {
		Cell[][] blocks = new Cell[9][9];
		int[] filled = new int[9];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				int b = puzzle.getAreaIndex(r, c);
				blocks[b][filled[b]++] = new Cell(r, c);
			}
		}
		return blocks;
	}
}
