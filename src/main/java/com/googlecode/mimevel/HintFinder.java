package com.googlecode.mimevel;

import android.content.Context;
import android.util.Log;

import com.aiming.mdt.R;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Block;
import com.sudoku.core.Grid.ColorRegion;
import com.sudoku.core.Grid.Column;
import com.sudoku.core.Grid.Diagonal;
import com.sudoku.core.Grid.DotRegion;
import com.sudoku.core.Grid.HyperBlock;
import com.sudoku.core.Grid.PercentRegion;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.Grid.Row;
import com.sudoku.core.Grid.SquigglyBlock;
import com.sudoku.core.Grid.WheelRegion;
import com.sudoku.core.solver.AlwaysApplicableHint;
import com.sudoku.core.solver.DirectHint;
import com.sudoku.core.solver.Hint;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Solver;
import com.sudoku.core.solver.rules.HiddenSetHint;
import com.sudoku.core.solver.rules.HiddenSingleHint;
import com.sudoku.core.solver.rules.advanced.AdvancedHint;
import com.sudoku.core.solver.rules.chaining.CellChainingHint;
import com.sudoku.core.solver.rules.chaining.ChainNode;
import com.sudoku.core.solver.rules.chaining.ChainingHint;
import com.sudoku.core.solver.rules.chaining.ChainingRule;
import com.sudoku.core.solver.rules.chaining.LinearChainingHint;
import com.sudoku.core.util.Holder;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Searches and stores the current hints for a puzzle and builds the title,
 * summary and explanation texts for them. It also collects the regions that
 * are used to show the hint targets.
 */
public class HintFinder {

	// a 9*9 grid filled from the state of the board, used to create the solver
	private Grid baseGrid;

	private Solver solver;

	// a 9*9 grid filled from the state of the board, handed to the solver
	private Grid candidateGrid;

	PuzzleState board;

	/**
	 * Index into hints of the hint returned by getCurrentHint.
	 */
	private int hintIndex = 0;

	// Used to filter out false hints.
	private List<Hint> allHints = null;
	private List<Hint> filteredHints = null;
	private boolean filtering = true;

	/**
	 * Holds at most the hint from the latest search; searchHint clears it each time.
	 */
	private List<Hint> foundHints = new ArrayList<Hint>();
	/*
	 * The hints that are currently applicable in the state of the board
	 */
	ArrayList<Hint> hints = new ArrayList<Hint>();

	/**
	 * Cells already claimed by recorded hints.
	 */
	private Set<Cell> usedCells = new HashSet<Cell>();

	/**
	 * Per cell, the union of candidates already removed by recorded hints.
	 */
	private Map<Cell, BitSet> cellCandidates = new HashMap<Cell, BitSet>();

	// The maximum number of hints to search for.
	private final int maxHints = 3;

	/**
	 * Static, so it is shared by every HintFinder. It is set once a hint is added and cleared in
	 * clearState.
	 */
	public static boolean hintReady = false;


	public HintFinder() {

	}

	/**
	 * takes a grid and sets all of the cells based on the current state of the
	 * board
	 * 
	 * @param grid
	 */
	private void populateGrid(Grid grid) {
		layoutGrid(grid);

		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 9; column++) {
				// The board is indexed (row, column) with values 0 to 8, while Grid takes (column,
				// row) with values 1 to 9, hence the swapped arguments and the +1. A board cell
				// with no value at all leaves the grid cell untouched.
				final int count = this.board.getCell(row, column).size();
				if (count == 1) {
					grid.getCell(column, row)
							.setValue(this.board.getCell(row, column).nextValue(0) + 1);
				} else if (count > 1) {
					for (int z = 0; z < count; z++) {
						for (int i = 0; i < 9; i++) {
							if (this.board.getCell(row, column).contains(i)) {
								grid.getCell(column, row).addPotentialValue(i + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the grid the board's blocks and the extra areas of its variant, so that the solver and
	 * the region look-ups see every region the board has.
	 */
	private void layoutGrid(Grid grid) {
		final com.googlecode.mimevel.constraint.Puzzle puzzle = this.board.getPuzzle();
		final int[][] blocks = new int[9][9];
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 9; column++) {
				blocks[row][column] = puzzle.getAreaIndex(row, column);
			}
		}
		final int[][][] areas = new int[puzzle.getAreas().length][][];
		for (int a = 0; a < areas.length; a++) {
			areas[a] = new int[puzzle.getAreas()[a].cells.length][];
			for (int i = 0; i < areas[a].length; i++) {
				areas[a][i] = new int[] { puzzle.getAreas()[a].cells[i].row,
						puzzle.getAreas()[a].cells[i].col };
			}
		}
		grid.setLayout(this.board.getVariant().name(), blocks, areas);
	}

	private boolean isValidHint(final Hint hint) {
		// With filtering off every hint passes, and usedCells and cellCandidates are not
		// consulted.
		if (!this.filtering) {
			return true;
		}

		if (hint instanceof DirectHint) {
			return isNewCell(this.usedCells, (DirectHint) hint);
		}

		// Every hint that is not a DirectHint is cast to IndirectHint here.
		return isHintApplicable(this.cellCandidates, this.usedCells,
				(IndirectHint) hint);
	}

	private boolean isHintApplicable(final Map<Cell, BitSet> cellCandidates,
			final Set<Cell> usedCells, final IndirectHint hint) {
		if (hint instanceof AlwaysApplicableHint) {
			return true;
		}

		final Map<Cell, BitSet> lhsMap = hint.getRemovablePotentials();

		for (final Cell cell : lhsMap.keySet()) {
			final BitSet lhsValueSet = lhsMap.get(cell);

			final BitSet rhsValueSet = cellCandidates.get(cell);
			// No recorded hint has touched this cell, so every removal here is new.
			if (rhsValueSet == null) {
				return true;
			}

			// The hint counts as applicable if it removes at least one candidate that no recorded
			// hint has removed yet. For example, removable {3, 5} against recorded {3} leaves {5},
			// so it passes; removable {3} against recorded {3, 5} leaves nothing.
			final BitSet remaining = (BitSet) lhsValueSet.clone();
			remaining.andNot(rhsValueSet);
			if (!remaining.isEmpty()) {
				return true;
			}
		}

		// When all removals are already covered, the hint still passes only if its cell is set and
		// not yet claimed by a recorded hint.
		final Cell affectedCell = hint.getCell();
		return affectedCell != null && !usedCells.contains(affectedCell);
	}

	private boolean isNewCell(final Set<Cell> usedCells,
			final DirectHint affectedHint) {
		return !usedCells.contains(affectedHint.getCell());
	}

	private void recordHint(Hint hint) {
		// filteredHints is non-null only after searchHint has created allHints and rebuildFiltered
		// has run, so this must not be reached before that.
		this.filteredHints.add(hint);

		if (hint instanceof DirectHint) {
			final DirectHint singleHint = (DirectHint) hint;
			this.usedCells.add(singleHint.getCell());
		} else {
			final IndirectHint cohint = (IndirectHint) hint;
			final Map<Cell, BitSet> lhsMap = cohint.getRemovablePotentials();

			for (final Cell cell : lhsMap.keySet()) {
				final BitSet set = lhsMap.get(cell);

				BitSet candidates = this.cellCandidates.get(cell);
				if (candidates == null) {
					// Sized for bit indices 0 to 9; a BitSet grows anyway if a higher index is
					// set.
					candidates = new BitSet(10);
					this.cellCandidates.put(cell, candidates);
				}

				// Candidates removed by several hints for the same cell accumulate, so later hints
				// are judged against the union.
				candidates.or(set);
			}

			final Cell affectedCell = cohint.getCell();
			if (affectedCell != null) {
				this.usedCells.add(affectedCell);
			}
		}
	}

	/**
	 * This initiates the solver with grids built from the current board
	 */
	private void initSolver() {
		this.baseGrid = new Grid();
		// baseGrid and candidateGrid are separate grids filled from the same board. The first is
		// given to the Solver constructor and the second is set as its working grid.
		populateGrid(this.baseGrid);

		this.solver = new Solver(this.baseGrid);

		this.candidateGrid = new Grid();
		populateGrid(this.candidateGrid);
		this.solver.setWorkingGrid(this.candidateGrid);
		this.solver.prepare();

		// Runs after the solver is rebuilt, so records from the previous board state are dropped
		// before computeHints searches again.
		clearState();
	}

	/**
	 * Resets the found and filtered hints.
	 */
	private void clearState() {
		// allHints must be null before rebuildFiltered, which then also leaves filteredHints null;
		// searchHint sets both up again on its next call.
		this.allHints = null;
		resetSets();
		rebuildFiltered();
		this.foundHints.clear();
		hintReady = false;
	}

	private void resetSets() {
		this.usedCells = new HashSet<Cell>();
		this.cellCandidates = new HashMap<Cell, BitSet>();
	}

	/**
	 * Generates the hints to be stored in the hints field from the list of
	 * found hints. Up to maxHints hints are collected as long as they are of
	 * the same class as the first hint found; one of them is then picked at
	 * random.
	 */
	private void computeHints() {
		this.hints.clear();
		this.hintIndex = 0;

		// Runs at most maxHints (3) searches. The first hint is always kept and later ones only
		// while they have the same class as the first. The loop stops right after adding a later
		// hint from a ChainingRule or an IndirectHint, so those give at most two hints, while
		// direct hints can give three.
		for (int i = 0; i < this.maxHints; i++) {
			findNextHint();

			// A round without a new hint ends the search and keeps what is already in hints.
			if (this.foundHints == null || this.foundHints.size() <= 0) {
				break;
			}

			if (i > 0) {
				if (this.hints == null || this.hints.size() <= 0) {
					break;
				}

				if ((this.foundHints.get(0).getClass())
						.equals((this.hints.get(0).getClass()))) {
					this.hints.add(this.foundHints.get(0));
					hintReady = true;

					if (this.foundHints.get(0).getRule() instanceof ChainingRule
							|| this.foundHints.get(0) instanceof IndirectHint) {
						break;
					}
				} else {
					break;
				}
			} else {
				this.hints.add(this.foundHints.get(0));
				hintReady = true;
			}
		}

		if (this.hints.size() > 0) {
			final Random rand = new Random();
			// The remainder of a negative int is negative, and abs maps it into 0 to size-1. For
			// example, nextInt() = -7 with 3 hints gives -7 % 3 = -1, so the index is 1. Taking
			// abs after the modulo also keeps Integer.MIN_VALUE out of Math.abs.
			this.hintIndex = Math.abs(rand.nextInt() % this.hints.size());
		}

	}

	/**
	 * Finds the next hint
	 */
	private void findNextHint() {
		try {
			final Hint hint = searchHint();

			if (hint != null) {
				recordHint(hint);
				this.foundHints.add(hint);
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Searches for the next hint that passes the filtering.
	 * 
	 * @return the hint found, or null if there is none
	 */
	private Hint searchHint() {
		// allHints is created lazily on the first search after clearState, and rebuildFiltered
		// then makes an empty filteredHints for recordHint to fill.
		if (this.allHints == null) {
			this.allHints = new ArrayList<Hint>();

			rebuildFiltered();
		}

		final List<Hint> visited = new ArrayList<Hint>();
		final Holder result = new Holder();

		this.solver.findHints(this.allHints, visited, new HintsAccumulator() {

			@Override
			public void add(Hint hint) {
				// A hint equal to one already reported in this pass is ignored, so repeats do not
				// shift the count used below.
				if (visited.contains(hint)) {
					return;
				}

				visited.add(hint);
				// Hints already in allHints were collected by earlier passes, so the first
				// allHints.size() distinct hints of this pass are skipped and only later ones are
				// appended and tested. For example, with four hints in allHints, the fifth
				// distinct hint reported is the first one treated as new.
				if (visited.size() > allHints.size()) {

					allHints.add(hint);

					if (isValidHint(hint)) {

						result.set(hint);

						// stops the solver's search once a usable hint is found
						throw HintFinder.<RuntimeException>rethrow(new InterruptedException());
					}
				}
			}
		});

		// foundHints is emptied on every completed search, so after findNextHint it holds at most
		// the hint just found, which computeHints reads as get(0).
		this.foundHints.clear();

		// result is read only when findHints returns normally. If the exception leaves findHints,
		// control goes to the catch in findNextHint and nothing is recorded.
		return (result.isSet() ? (Hint) result.get() : null);
	}

	/**
	 * Throws the given exception without it being declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast to T is erased at run time, so the given InterruptedException is thrown
		// unchanged while T is inferred as RuntimeException and nothing has to declare it. The
		// return type only lets callers write "throw rethrow(...)"; the method never returns.
		throw (T) thrown;
	}

	private void rebuildFiltered() {
		this.filteredHints = null;

		if (this.allHints != null) {
			this.filteredHints = new ArrayList<Hint>();

			// Hints are replayed in their stored order, and each is checked against what the hints
			// before it recorded, so the result depends on that order. usedCells and
			// cellCandidates must be reset first, as clearState does, or earlier records would
			// count twice.
			if (this.filtering) {
				for (final Hint hint : this.allHints) {
					if (isValidHint(hint)) {
						recordHint(hint);
					}
				}
			} else {
				for (final Hint hint : this.allHints) {
					this.filteredHints.add(hint);
				}
			}
		}
	}

	/**
	 * This function gets the summary text of the current hint based on the
	 * hint type and the tutorial step.
	 * 
	 * @param context
	 * @return the summary text, or an empty string
	 */
	public String getSummaryText(final Context context) {

		String textResource = "";
		String solution_summary = "";
		String test = "";
		BitSet auxCandidates;
		switch (TutorialState.hint.getTypeId()) {
		case 0:
			solution_summary = "full_house_summary_";
			break;
		case 1:
			solution_summary = "cross_hatching_summary_";
			break;
		case 2:
			if (((HiddenSingleHint) TutorialState.hint).annotated) {
				solution_summary = "hidden_single_anotations_summary_";
			} else {
				solution_summary = "hidden_single_summary_";
			}

			break;
		case 3:
		case 4:
		case 5:
		case 6:
			solution_summary = "direct_hidden_set_summary_";
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			solution_summary = "hidden_set_summary_";
			break;
		case 11:
			solution_summary = "pointing_summary_";
			break;
		case 12:
			solution_summary = "claiming_summary_";
			break;
		case 13:
			if (TutorialState.hintCount > 1) {
				// From step 2 on, the hint's second region chooses between column and row text.
				// Case 14 instead looks at the first region, and only at step 1.
				if (((TutorialState.hint).getRegions())[1] instanceof Column)
					solution_summary = "pointing_summary_column_";
				else
					solution_summary = "pointing_summary_row_";
			} else
				solution_summary = "pointing_summary_";
			break;
		case 14:

			if (TutorialState.hintCount == 1) {
				if (((TutorialState.hint).getRegions())[0] instanceof Column)
					solution_summary = "claiming_summary_column_";
				else
					solution_summary = "claiming_summary_row_";
			} else
				solution_summary = "claiming_summary_";
			break;
		case 15:
			if (((IndirectHint) TutorialState.hint).regionType
					.equals(Row.class))
				solution_summary = "xwing_row_summary_";
			else
				solution_summary = "xwing_col_summary_";
			break;
		case 16:
			if (((IndirectHint) TutorialState.hint).regionType
					.equals(Row.class))
				solution_summary = "swordfish_row_summary_";
			else
				solution_summary = "swordfish_col_summary_";
			break;
		case 17:
			if (((IndirectHint) TutorialState.hint).regionType
					.equals(Row.class))
				solution_summary = "jellyfish_row_summary_";
			else
				solution_summary = "jellyfish_col_summary_";
			break;
		case 18:
		case 19:
		case 20:
		case 21:
			solution_summary = "naked_set_summary_";
			break;
		case 22:
			solution_summary = "naked_single_summary_";
			break;
		case 23:
			solution_summary = "unique_rectangle_type1_summary_";
			break;
		case 24:
			solution_summary = "unique_rectangle_type2_summary_";
			break;
		case 29:
			solution_summary = "xywing_summary_";
			break;
		case 30:
			solution_summary = "xyzwing_summary_";
			break;
		default:
			break;
		}

		// Comparing references holds here because solution_summary is either the initial ""
		// literal or another literal, and equal literals share one instance. Type ids without a
		// case keep "", and the method returns an empty string.
		if (solution_summary != "") {
			Log.d("RESOURCE", "resource es " + solution_summary
					+ TutorialState.hintCount);
			// The resource name is the prefix plus the step, so "pointing_summary_" at step 2
			// looks up "pointing_summary_2". getIdentifier returns 0 for an unknown name and
			// getString(0) then throws, so a string must exist for every prefix and step that
			// reaches here.
			int resID = context.getResources().getIdentifier(
					solution_summary + TutorialState.hintCount, "string",
					context.getPackageName());
			textResource = context.getString(resID);
		}

		if (textResource.contains("NUMBER_SOL")) {

			auxCandidates = new BitSet(9);
			if (TutorialState.hint instanceof IndirectHint) {
				if ((TutorialState.hint instanceof HiddenSetHint)
						&& (((HiddenSetHint) TutorialState.hint)
								.getSetRule()).direct
						&& TutorialState.hintCount == 1) {
					// At step 1 of a direct hidden set, the list is the union of the current
					// potential values of all hint cells.
					for (int aux = 0; aux < ((IndirectHint) TutorialState.hint).getCells().length; aux++) {
						auxCandidates.or(((IndirectHint) TutorialState.hint)
								.getCells()[aux].getPotentialValues());

					}
				} else if ((TutorialState.hint instanceof HiddenSetHint)
						&& (TutorialState.hintCount == 3)) {
					// Indices 0 to 9 all start set and are narrowed by the potentials of every
					// cell except the first. With fewer than two cells all ten indices stay set.
					auxCandidates.set(0, 10, true);
					for (int aux = 1; aux < ((IndirectHint) TutorialState.hint).getCells().length; aux++) {

						auxCandidates.and((((IndirectHint) TutorialState.hint)
								.getPotentials(0))
								.get(((IndirectHint) TutorialState.hint).getCells()[aux]));
					}
				} else if ((TutorialState.hint.getRule().toString()
						.equals(TutorialState.hintKey))
						&& ((TutorialState.hintCount == 2) || (TutorialState.hint instanceof AdvancedHint))) {
					auxCandidates.or(TutorialState.candidateMask);

				} else {
					for (int aux = 0; aux < ((IndirectHint) TutorialState.hint).getCells().length; aux++) {
						auxCandidates
								.or((((IndirectHint) TutorialState.hint)
										.getPotentials(0))
										.get(((IndirectHint) TutorialState.hint).getCells()[aux]));

					}
				}

				// Bit indices are printed as they are, so bits 2 and 7 give "2, 7" once the final
				// ", " is cut off. With no bits set, the placeholder becomes empty.
				for (int i = 0; i < 10; i++) {
					if (auxCandidates.get(i)) {
						test = test + (i) + ", ";
					}
				}

				if (test.length() > 1)
					test = test.substring(0, test.length() - 2);

				textResource = textResource.replace("NUMBER_SOL", "" + test);
			} else {
				// Hints that are not IndirectHints show their single value.
				textResource = textResource.replace("NUMBER_SOL", ""
						+ TutorialState.hint.getValue());
			}
		}
		return textResource;

	}

	/**
	 * This function gets the string resource that names the given sudoku
	 * digit.
	 * 
	 * @param context
	 * @param value
	 * @return the name, or an empty string for anything but "0" to "9"
	 */
	public String getDigitName(final Context context, final String value) {
		String name = "";

		if (value.equals("5")) {
			name = context.getString(R.string.chain_region_5);
		} else if (value.equals("6")) {
			name = context.getString(R.string.chain_region_6);
		} else if (value.equals("7")) {
			name = context.getString(R.string.chain_region_7);
		} else if (value.equals("8")) {
			name = context.getString(R.string.chain_region_8);
		} else if (value.equals("4")) {
			name = context.getString(R.string.chain_region_4);
		} else if (value.equals("0")) {
			name = context.getString(R.string.chain_region_0);
		} else if (value.equals("1")) {
			name = context.getString(R.string.chain_region_1);
		} else if (value.equals("2")) {
			name = context.getString(R.string.chain_region_2);
		} else if (value.equals("3")) {
			name = context.getString(R.string.chain_region_3);
		} else if (value.equals("9")) {
			name = context.getString(R.string.chain_region_9);
		}

		return name;
	}

	/**
	 * This function gets the regions that a cell belongs to: its row, its
	 * column and, depending on the game type, its block or squiggly region
	 * and the extra regions of that game type.
	 * 
	 * @param checked
	 * @return the regions of the cell
	 */
	public ArrayList<Region> getHintsForCell(final Cell checked) {
		// Row and column always come first. Diagonal, hyper, percent, dot and wheel regions are
		// added only when the cell lies in one, while color regions are added without that check.
		// Unlisted game types give only row and column.
		final ArrayList<Region> hints = new ArrayList<Region>();

		hints.add(this.baseGrid.getRegionAt(Row.class, checked));
		hints.add(this.baseGrid.getRegionAt(Column.class, checked));

		switch (TutorialState.constraintType) {
		case STANDARD:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			break;

		case STANDARD_X:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			if (this.baseGrid.getRegionAt(Diagonal.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(Diagonal.class, checked));

			}
			break;

		case STANDARD_HYPER:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			if (this.baseGrid.getRegionAt(HyperBlock.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(HyperBlock.class, checked));

			}
			break;

		case STANDARD_PERCENT:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			if (this.baseGrid.getRegionAt(PercentRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(PercentRegion.class, checked));

			}
			break;

		case STANDARD_COLOR:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			hints.add(this.baseGrid.getRegionAt(ColorRegion.class, checked));
			break;

		case SQUIGGLY:
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));
			break;

		case SQUIGGLY_X:
			if (this.baseGrid.getRegionAt(Diagonal.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(Diagonal.class, checked));

			}
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));

			break;

		case SQUIGGLY_HYPER:
			if (this.baseGrid.getRegionAt(HyperBlock.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(HyperBlock.class, checked));

			}
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));

			break;

		case SQUIGGLY_PERCENT:
			if (this.baseGrid.getRegionAt(PercentRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(PercentRegion.class, checked));

			}
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));

			break;

		case SQUIGGLY_COLOR:
			hints.add(this.baseGrid.getRegionAt(ColorRegion.class, checked));
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));

			break;

		case STANDARD_DOT:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			if (this.baseGrid.getRegionAt(DotRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(DotRegion.class, checked));
			}
			break;

		case STANDARD_WHEEL:
			hints.add(this.baseGrid.getRegionAt(Block.class, checked));
			if (this.baseGrid.getRegionAt(WheelRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(WheelRegion.class, checked));
			}
			break;

		case SQUIGGLY_DOT:
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));
			if (this.baseGrid.getRegionAt(DotRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(DotRegion.class, checked));

			}
			break;

		case SQUIGGLY_WHEEL:
			hints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, checked));
			if (this.baseGrid.getRegionAt(WheelRegion.class, checked) != null) {
				hints.add(this.baseGrid.getRegionAt(WheelRegion.class, checked));

			}
			break;

		default:
			break;
		}

		return hints;
	}

	/**
	 * This function collects the regions of the clicked cells that cross the
	 * given region; a region is added once for every unsolved cell it shares
	 * with the given region.
	 * 
	 * @param cluster
	 * @param clicks
	 * @return the matching regions
	 */
	public ArrayList<Region> filterHintsByCells(final Region cluster,
			final ArrayList<float[]> clicks) {

		final ArrayList<Region> hints = new ArrayList<Region>();
		ArrayList<Region> auxHints;

		for (int i = 0; i < clicks.size(); i++) {
			// Index 0 of a click is passed as the column and index 1 as the row, both truncated to
			// int.
			auxHints = getHintsForCell(this.baseGrid.getCell(
					(int) clicks.get(i)[0], (int) clicks.get(i)[1]));

			for (int j = 0; j < auxHints.size(); j++) {
				if (cluster.crosses((auxHints.get(j)))) {
					// Regions are read as nine cells, indices 0 to 8. A crossing region is added
					// once for each unsolved cell (value 0) it shares with cluster, because the
					// break only leaves the inner loop, so the result can hold repeats.
					for (int cand = 0; cand < 9; cand++) {
						for (int auxCand = 0; auxCand < 9; auxCand++) {

							if (cluster.getCell(cand).equals(
									(auxHints.get(j)).getCell(auxCand))) {
								if (cluster.getCell(cand).getValue() == 0) {
									hints.add(auxHints.get(j));
									break;
								}
							}
						}
					}
				}
			}
		}

		return hints;

	}

	/**
	 * Removes every region whose values are all contained in some other
	 * region of the list.
	 * 
	 * @param hints
	 * @return the same list, pruned
	 */
	public ArrayList<Region> pruneHints(
			final ArrayList<Region> hints) {
		boolean noOtherSameHintCand;

		// Walking backwards keeps removals from shifting the indices still to visit. A region
		// survives only if some value 1 to 9 it contains is contained by no other region still in
		// the list. For example, with A holding {1, 2} and B holding {2}, B is removed because A
		// has 2, and A stays because of 1.
		for (int i = hints.size() - 1; i > -1; i--) {

			noOtherSameHintCand = false;

			for (int cand = 1; (cand < 10) && (noOtherSameHintCand == false); cand++) {
				if (hints.get(i).containsValue(cand)) {

					boolean otherSameHintCand = false;
					for (int k = 0; (k < hints.size())
							&& (otherSameHintCand == false); k++) {
						// This is an identity check, so two entries of the same region never count
						// as "other" for each other.
						if (hints.get(k) != hints.get(i)) {
							if (hints.get(k).containsValue(cand)) {
								otherSameHintCand = true;
							}
						}
					}

					if (otherSameHintCand == false) {
						noOtherSameHintCand = true;
					}
				}
			}
			if (noOtherSameHintCand == false) {
				hints.remove(i);
			}
		}
		return hints;
	}

	/**
	 * Builds the regions for the clicked cells that have the most potential
	 * values: their shared column or row, and their block or squiggly region.
	 * 
	 * @param clicks
	 * @return the regions
	 */
	public ArrayList<Region> buildHints(
			final Cell[] clicks) {
		ArrayList<Region> newHints = new ArrayList<Region>();
		ArrayList<Cell> mostCandidates = new ArrayList<Cell>();
		int cont = 0;

		mostCandidates.add(clicks[0]);

		for (int i = 1; i < clicks.length; i++) {
			// Only a strictly larger count replaces the list, so among equal counts the earliest
			// cell wins this pass.
			if (clicks[i].getPotentialValues().cardinality() > mostCandidates.get(0).getPotentialValues()
					.cardinality()) {
				mostCandidates.clear();
				mostCandidates.add(clicks[i]);
				cont = i;
			}
		}

		// Adds every cell with the same count. cont is the index of the cell placed by the first
		// pass, so that cell is not added twice.
		for (int i = 0; i < clicks.length; i++) {
			if (clicks[i].getPotentialValues().cardinality() == mostCandidates.get(0).getPotentialValues()
					.cardinality()) {
				if (cont == i) {
				} else
					mostCandidates.add(clicks[i]);
			}
		}

		// mostCandidates needs at least two cells here, or get(1) throws. Equal x adds the column,
		// otherwise equal y adds the row. If they share neither, only the block or squiggly region
		// is returned.
		if (mostCandidates.get(0).getX() == mostCandidates.get(1).getX()) {
			newHints.add(this.baseGrid.getRegionAt(Column.class, mostCandidates.get(0)));
		} else if (mostCandidates.get(0).getY() == mostCandidates.get(1).getY()) {
			newHints.add(this.baseGrid.getRegionAt(Row.class, mostCandidates.get(0)));
		}

		switch (TutorialState.constraintType) {
		case STANDARD:
		case STANDARD_X:
		case STANDARD_COLOR:
			newHints.add(this.baseGrid.getRegionAt(Block.class, mostCandidates.get(0)));
			break;

		case STANDARD_HYPER:
			newHints.add(this.baseGrid.getRegionAt(Block.class, mostCandidates.get(0)));
			break;

		case STANDARD_PERCENT:
			newHints.add(this.baseGrid.getRegionAt(Block.class, mostCandidates.get(0)));
			break;

		case SQUIGGLY:
		case SQUIGGLY_X:

			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));
			break;

		case SQUIGGLY_HYPER:
			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));
			break;

		case SQUIGGLY_PERCENT:
			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));
			break;

		case SQUIGGLY_COLOR:
			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));
			break;

		case STANDARD_DOT:
			newHints.add(this.baseGrid.getRegionAt(Block.class, mostCandidates.get(0)));
			break;

		case STANDARD_WHEEL:
			newHints.add(this.baseGrid.getRegionAt(Block.class, mostCandidates.get(0)));
			break;

		case SQUIGGLY_DOT:
			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));

			break;

		case SQUIGGLY_WHEEL:
			newHints.add(this.baseGrid.getRegionAt(SquigglyBlock.class, mostCandidates.get(0)));
			break;

		default:
			break;
		}

		return newHints;
	}

	/**
	 * This function finds the regions of the second and third click that
	 * cross each other and returns them without duplicates. lastCheck selects
	 * whose regions are kept: -1 for both, 1 or 2 for one click only.
	 * 
	 * @param clicks
	 * @param lastCheck
	 * @return the shared regions
	 */
	public ArrayList<Region> collectHints(
			final Cell[] clicks, final int lastCheck) {

		ArrayList<Region> hints = new ArrayList<Region>();
		// clicks[0] is not read, but clicks needs at least three entries. The second click's
		// regions are kept for lastCheck -1 or 1 and the third's for -1 or 2; any other value
		// gives an empty list.
		final ArrayList<Region> hints0 = getHintsForCell(clicks[1]);
		final ArrayList<Region> hints1 = getHintsForCell(clicks[2]);

		for (int i = 0; i < hints0.size(); i++) {

			for (int j = 0; j < hints1.size(); j++) {
				if ((hints0.get(i)).crosses((hints1.get(j)))) {

					if (!hints.contains(hints0.get(i))) {
						if ((lastCheck == -1) || (lastCheck == 1)) {
							hints.add(hints0.get(i));
						}
					}
					if (!hints.contains(hints1.get(j))) {
						if ((lastCheck == -1) || (lastCheck == 2)) {
							hints.add(hints1.get(j));
						}
					}
				}
			}
		}

		return hints;

	}

	/**
	 * Sets the puzzle, rebuilds the solver from it and searches the hints.
	 * 
	 * @param puzzle
	 */
	public void setState(final PuzzleState puzzle) {

		// board must be set before initSolver because populateGrid reads it, and computeHints
		// needs the solver built there.
		this.board = puzzle;

		initSolver();
		computeHints();
	}

	/**
	 * This function returns true if there are hints that can be found with the
	 * the puzzle in it's current state, and false if there are no more hints
	 * left.
	 * 
	 * @return whether there are hints
	 */
	public boolean hasHints() {
		return this.hints.size() > 0;
	}

	/**
	 * This function returns true if two chain nodes are in the same cell and
	 * false if they are not in the same cell
	 * 
	 * @param c1
	 * @param c2
	 * @return whether both nodes are in the same cell
	 */
	public boolean isSameCell(int c1, int c2) {
		// A negative index gives false. Cells are compared by coordinates, y first and then x.
		if (c1 > -1 && c2 > -1) {
			if ((TutorialState.chainCells.get(c1))
					.cell.getY() == (TutorialState.chainCells
							.get(c2)).cell.getY()) {
				if ((TutorialState.chainCells.get(c1))
						.cell.getX() == (TutorialState.chainCells
						.get(c2)).cell.getX()) {
					return true;
				}
			}
			return false;

		} else {

			return false;
		}

	}

	/**
	 * This function returns true if two regions share a cell that has not
	 * been solved yet.
	 * 
	 * @param clust1
	 * @param clust2
	 * @return whether an unsolved cell is shared
	 */
	public boolean sharesCandidate(Region clust1,
			Region clust2) {
		boolean shared = false;
		// Stops at the first cell found in both regions whose value is 0; both regions are read as
		// nine cells.
		for (int cand = 0; (cand < 9) && (shared == false); cand++) {
			for (int auxCand = 0; (auxCand < 9) && (shared == false); auxCand++) {

				if (clust1.getCell(cand).equals(clust2.getCell(auxCand))) {

					if (clust1.getCell(cand).getValue() == 0) {

						shared = true;
					}
				}
			}
		}

		return shared;
	}

	/**
	 * This function returns the Hint representing the hint that needs to be
	 * given to the player, or null if there is none.
	 */
	public Hint getCurrentHint() {

		// computeHints always keeps hintIndex below hints.size(), so this returns null only when
		// no hint was found.
		return (this.hints.size() > 0) ? this.hints.get(this.hintIndex) : null;

	}

	/**
	 * This function gets the text for a chaining hint based on the tutorial
	 * step and the chain nodes.
	 * 
	 * @param context
	 * @return the hint text, or an empty string
	 */
	public String getHintText(final Context context) {
		String text = "";

		if (TutorialState.hint instanceof LinearChainingHint
				|| TutorialState.hint instanceof CellChainingHint) {

			// Only linear and cell chaining hints get a text; any other hint gets an empty string.
			// Step 0 picks an intro text by type id, and unknown ids share the text of type 50.
			if (TutorialState.hintCount == 0) {
				switch (TutorialState.hint.getTypeId()) {
				case 50:
					text = context.getString(R.string.chain_intro_contradiction);
					break;

				case 51:
					text = context.getString(R.string.chain_intro_cell);
					break;

				case 52:
					text = context.getString(R.string.chain_intro_region);
					break;

				case 53:
					text = context.getString(R.string.chain_intro_forcing);
					break;
				default:
					text = context.getString(R.string.chain_intro_contradiction);
					break;
				}
			} else if (TutorialState.hintCount == 1) {
				// At step 1, the text depends on whether the first ancestor of the first target
				// node is on.
				final Collection<?> cells = ((ChainingHint) TutorialState.hint).getTargetNodes();

				if (!(((ChainingHint) TutorialState.hint)
						.getAncestors((ChainNode) cells.iterator().next()).iterator().next()).isOn) {
					text = context.getString(R.string.chain_start_off);
				} else {
					text = context.getString(R.string.chain_start_on);
				}

			} else if (((TutorialState.hintCount - 1) < TutorialState.chainCells.size())
					&& ((TutorialState.chainCells.get(TutorialState.hintCount - 1)).explanation != null)
					&& (TutorialState.chainCells.get(TutorialState.hintCount - 1)).explanation
							.equals(context.getString(R.string.chain_region_4))) {

				if (!(TutorialState.chainCells.get(TutorialState.hintCount - 1)).isOn) {
					text = context.getString(R.string.chain_same_cell_off);
				} else

					text = context.getString(R.string.chain_same_cell_on);

			} else if ((TutorialState.hintCount
					- 1 == TutorialState.chainCells.size())) {
				// One step past the last node shows the closing text, chosen by whether the last
				// node is on.
				if (!(TutorialState.chainCells
						.get(TutorialState.chainCells.size() - 1)).isOn) {
					text = context.getString(R.string.chain_end_off);
				} else {
					text = context
							.getString(R.string.chain_end_on);
				}
			} else if (TutorialState.chainCells != null) {
				// Otherwise the text depends on whether the node is on and whether it lies in the
				// same cell as the node before it.
				if (!(TutorialState.chainCells.get((TutorialState.hintCount - 1))).isOn) {
					if (isSameCell(TutorialState.hintCount - 1, TutorialState.hintCount - 1
							- 1))

						text = context.getString(R.string.chain_same_cell_off);
					else

						text = context
								.getString(R.string.chain_other_cell_off);
				} else {

					if (isSameCell(TutorialState.hintCount - 1, TutorialState.hintCount - 1
							- 1))

						text = context.getString(R.string.chain_same_cell_on);
					else

						text = context
								.getString(R.string.chain_other_cell_on);

				}

			}

		}
		if (text.contains("VALUE_0")) {

			text = text.replace(
					"VALUE_0",
					""
							+ ((ChainingHint) TutorialState.hint)
									.getValue());

		}
		// VALUE_1 takes the value of the previous node (step - 2) and VALUE_2 that of the current
		// node (step - 1).
		if (text.contains("VALUE_1")) {

			text = text.replace(
					"VALUE_1",
					""
							+ (TutorialState.chainCells.get((TutorialState.hintCount - 2)))
									.value);

		}
		if (text.contains("VALUE_2")) {

			text = text.replace(
					"VALUE_2",
					""
							+ (TutorialState.chainCells.get((TutorialState.hintCount - 1)))
									.value);

		}
		// The node's explanation goes through getDigitName, which gives an empty string unless it
		// is one of "0" to "9".
		if (text.contains("EXPLAIN")) {

			text = text.replace(
					"EXPLAIN",
					""
							+ getDigitName(context,
									(TutorialState.chainCells.get((TutorialState.hintCount - 1))).explanation));

		}
		return text;
	}

	/**
	 * This function finds the regions of the second and third click that
	 * cross each other and then keeps those that cross a region of the first
	 * click. click selects whose regions are kept: -1 for all, 0, 1 or 2 for
	 * one click only.
	 * 
	 * @param clicks
	 * @param click
	 * @return the linked regions
	 */
	public ArrayList<Region> collectLinkedHints(
			final Cell[] clicks, int click) {
		ArrayList<Region> linked = new ArrayList<Region>();
		ArrayList<Region> lastHints = new ArrayList<Region>();
		ArrayList<Region> hints0 = getHintsForCell(clicks[1]);
		ArrayList<Region> hints1 = getHintsForCell(clicks[2]);

		for (int i = 0; i < hints0.size(); i++) {

			for (int j = 0; j < hints1.size(); j++) {
				if ((hints0.get(i)).crosses((hints1.get(j)))) {

					if (!linked.contains(hints0.get(i))) {
						if ((click == -1) || (click == 1)) {
							linked.add(hints0.get(i));
						}
					}
					if (!linked.contains(hints1.get(j))) {
						if ((click == -1) || (click == 2)) {
							linked.add(hints1.get(j));
						}
					}
				}
			}
		}
		// Here the first click's regions are kept only when click is -1 or 0, and the linked
		// regions whenever click is not 0.
		hints0 = getHintsForCell(clicks[0]);

		for (int i = 0; i < hints0.size(); i++) {

			for (int j = 0; j < linked.size(); j++) {
				if ((hints0.get(i)).crosses((linked.get(j)))) {

					if (!lastHints.contains(hints0.get(i))) {
						if ((click == -1) || (click == 0)) {

							lastHints.add(hints0.get(i));

						}
					}
					if (!lastHints.contains(linked.get(j))) {
						if (!(click == 0)) {

							lastHints.add(linked.get(j));

						}
					}

				}
			}

		}

		return lastHints;
	}

	/**
	 * This function gets the solution value that corresponds to the cell with
	 * the hint in it.
	 * 
	 * @return the solution value
	 */
	public int getHintValue() {
		// Needs a current hint with a cell; getSolution is given that cell's x and then its y.
		return this.baseGrid
				.getSolution((this.getCurrentHint().getCell().getX()),
						(this.getCurrentHint().getCell().getY())).getDigit();
	}

	/**
	 * This function gets the text for the hint title based on the hint type.
	 * 
	 * @param context
	 * @return the title
	 */
	public String getHintTitle(Context context) {

		String title = "Hint";
		// Unknown type ids keep the literal "Hint". Types 5 and 9, 6 and 10, 11 and 13, and 12 and
		// 14 share a title.
		switch (TutorialState.hint.getTypeId()) {
		case 0:
			title = context.getString(R.string.hint_title_full_house);
			break;

		case 1:
			title = context.getString(R.string.hint_title_cross_hatching);
			break;

		case 2:
			title = ((HiddenSingleHint) TutorialState.hint).annotated ? context
					.getString(R.string.hint_title_hidden_single_marks)
					: context.getString(R.string.hint_title_hidden_single);
			break;

		case 3:
			title = context.getString(R.string.hint_title_direct_hidden_pair);
			break;

		case 4:
			title = context.getString(R.string.hint_title_direct_hidden_triple);
			break;

		case 5:
			title = context.getString(R.string.hint_title_hidden_quad);
			break;

		case 6:
			title = context.getString(R.string.hint_title_hidden_set);
			break;

		case 7:
			title = context.getString(R.string.hint_title_hidden_pair);
			break;

		case 8:
			title = context.getString(R.string.hint_title_hidden_triple);
			break;

		case 9:
			title = context.getString(R.string.hint_title_hidden_quad);
			break;

		case 10:
			title = context.getString(R.string.hint_title_hidden_set);
			break;

		case 11:
			title = context.getString(R.string.hint_title_pointing);
			break;

		case 12:
			title = context.getString(R.string.hint_title_claiming);
			break;

		case 13:
			title = context.getString(R.string.hint_title_pointing);
			break;

		case 14:
			title = context.getString(R.string.hint_title_claiming);
			break;

		case 15:
			title = context.getString(R.string.hint_title_xwing);
			break;

		case 16:
			title = context.getString(R.string.hint_title_swordfish);
			break;

		case 17:
			title = context.getString(R.string.hint_title_jellyfish);
			break;

		case 18:
			title = context.getString(R.string.hint_title_naked_pair);
			break;

		case 19:
			title = context.getString(R.string.hint_title_naked_triple);
			break;

		case 20:
			title = context.getString(R.string.hint_title_naked_quad);
			break;

		case 21:
			title = context.getString(R.string.hint_title_naked_set);
			break;

		case 22:
			title = context.getString(R.string.hint_title_naked_single);
			break;

		case 23:
			title = context.getString(R.string.hint_title_unique_rectangle_1);
			break;

		case 24:
			title = context.getString(R.string.hint_title_unique_rectangle_2);
			break;

		case 29:
			title = context.getString(R.string.hint_title_xywing);
			break;

		case 30:
			title = context.getString(R.string.hint_title_xyzwing);
			break;

		case 50:
			title = context.getString(R.string.hint_title_contradiction_chain);
			break;

		case 51:
			title = context.getString(R.string.hint_title_cell_chain);
			break;

		case 52:
			title = context.getString(R.string.hint_title_region_chain);
			break;

		case 53:
			title = context.getString(R.string.hint_title_forcing_chain);
			break;

		default:
			break;
		}
		return title;
	}

	/**
	 * This function gets the rows and columns that lead to the current hint
	 * of type 1 or 2: those of the solved cells holding the hint value that
	 * cross the hint cell's block (or squiggly region) and share an unsolved
	 * cell with it.
	 * 
	 * @return the target regions
	 */
	public ArrayList<Region> getHintTargets() {
		final ArrayList<Region> targets = new ArrayList<Region>();
		// Only types 1 and 2 have targets; every other type gives an empty list.
		if (getCurrentHint().getTypeId() == 1
				|| getCurrentHint().getTypeId() == 2) {

			if (TutorialState.isSquiggly()) {

				final SquigglyBlock refSquiggly = (SquigglyBlock) this.baseGrid
						.getRegionAt(SquigglyBlock.class,
								getCurrentHint().getCell());
				for (int row = 0; row < 9; row++) {
					for (int column = 0; column < 9; column++) {
						if ((row != getCurrentHint().getCell().getY())
								|| (column != getCurrentHint().getCell().getX())) {

							// For every other solved cell holding the hint value (0-based on the
							// board, hence the - 1), its row and column are added when they cross
							// the reference region and share an unsolved cell with it.
							if (this.board.getCell(row, column).size() == 1) {

								if (this.board
										.getCell(row, column)
										.contains((getCurrentHint().getValue() - 1))) {

									if (this.baseGrid
											.getRegionAt(Row.class,
													column, row)
											.crosses((refSquiggly))) {
										if (sharesCandidate(
												refSquiggly,
												this.baseGrid
														.getRegionAt(Row.class,
																column, row))) {
											targets.add(this.baseGrid
													.getRegionAt(Row.class,
															column, row));
										}
									}
									if (this.baseGrid
											.getRegionAt(Column.class,
													column, row)
											.crosses((refSquiggly))) {
										if (sharesCandidate(
												refSquiggly,
												this.baseGrid
														.getRegionAt(Column.class,
																column, row))) {
											targets.add(this.baseGrid
													.getRegionAt(Column.class,
															column, row));
										}
									}

								}
							}
						}
					}
				}

			} else {
				final Block refStd = (Block) this.baseGrid
						.getRegionAt(Block.class,
								getCurrentHint().getCell());
				for (int row = 0; row < 9; row++) {
					for (int column = 0; column < 9; column++) {
						if ((row != getCurrentHint().getCell().getY())
								|| (column != getCurrentHint().getCell().getX())) {
							if (this.board.getCell(row, column).size() == 1) {

								if (this.board
										.getCell(row, column)
										.contains((getCurrentHint().getValue() - 1))) {

									if ((this.baseGrid
											.getRegionAt(Row.class,
													column, row)
											.crosses((refStd)))) {
										if (sharesCandidate(
												refStd,
												this.baseGrid
														.getRegionAt(Row.class,
																column, row))) {
											targets.add(this.baseGrid
													.getRegionAt(Row.class,
															column, row));
										}
									}

									if ((this.baseGrid
											.getRegionAt(Column.class,
													column, row)
											.crosses((refStd)))) {

										if (sharesCandidate(
												refStd,
												this.baseGrid
														.getRegionAt(Column.class,
																column, row))) {
											targets.add(this.baseGrid
													.getRegionAt(Column.class,
															column, row));
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return targets;
	}

}
