/*
 * Holds the editable candidate grid of one puzzle, seeded from the Puzzle's givens, together with
 * the conflict links and marked cells found by the conflict checks. The constructor derives the
 * variant, a per-cell area index and a layer per area once. Edits go through
 * setValuesUpdatingMarks or setCellIn, which overwrite masks in place, drop the cached filled
 * count and validity, and remove links at the edited cell. eliminateFromPeers takes a snapshot
 * that countEliminatedCandidates later reads to give candidates back. computeMarks builds a
 * separate marks grid, which the hint and error methods read and which must exist before they run;
 * the solution from loadSolution must exist as well. toBytes writes a version-5 binary stream, and
 * loadBytes reads that or an older compressed serialized form.
 */
package com.googlecode.mimevel.constraint;

import android.util.Log;

import com.googlecode.mimevel.solver.PuzzleSolver;
import com.googlecode.mimevel.solver.SolutionHolder;
import com.googlecode.mimevel.util.LatinSquares;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Contains the state of a Sudoku puzzle: the candidate grid, the detected
 * variant, conflict links and marked cells.
 */
public class PuzzleState {

	private static final String TAG = PuzzleState.class.getName();

	/**
	 * Chosen once by detectVariant from the grid shape and the number of extra areas.
	 */
	private final ConstraintType variant;

	/**
	 * Candidate grid indexed [row][col]; a new grid replaces it on a successful load, so other
	 * code must not keep references to the old rows.
	 */
	public CandidateSet[][] cells;

	/**
	 * Null until computeMarks runs; setCellIn tests identity against this field to tell the marks
	 * grid from the live one.
	 */
	private CandidateSet[][] marks;
	/**
	 * Pairs of cells in one region holding the same lone digit; a pair is removed whenever either
	 * of its cells is edited.
	 */
	private HashSet<CellLink> links;
	private HashSet<Cell> markedCells;
	private final Puzzle puzzle;
	private final String name;
	private final GameListener listener;

	/**
	 * Indexed by area index, as getLayer shows.
	 */
	private final int[] layerOrder;
	private final int layerCount;
	private final int size;
	/**
	 * Area index per cell, or -1 when no area covers the cell.
	 */
	private final int[][] regionIndices;

	/**
	 * Written only by checkAndCollectConflicts; checkConflicts leaves it alone.
	 */
	private boolean hasConflicts;
	/**
	 * Cached count of cells with one candidate; null means stale and is set by clearCaches.
	 */
	private Integer filledCount;
	private Boolean valid; 

	private SolutionMarks solution;

	/**
	 * Remembers a failed solve so that loadSolution does not run the solver again.
	 */
	private boolean noSolution = false;

	private boolean loaded = false;

	/**
	 * Rejects a null puzzle or a null listener with IllegalArgumentException; name may be null.
	 */
	public PuzzleState(String name, Puzzle p, GameListener listener) {
		if (p == null)
			throw new IllegalArgumentException();
		if (listener == null)
			throw new IllegalArgumentException();

		this.name = name;
		this.size = p.getSize();
		this.puzzle = p;
		this.variant = detectVariant(p);
		this.listener = listener;
		this.regionIndices = buildRegionIndex(p);
		this.cells = createCells(p); 
		this.layerOrder = new LayerOrder().compute(p);
		// countLayers reads layerOrder, so it must come after the line above.
		this.layerCount = countLayers();

		links = new HashSet<CellLink>();
		markedCells = new HashSet<Cell>();
	}

	/**
	 * Returns the largest layer plus one; for example {0,2,1} gives 3, and an empty order gives 0.
	 */
	private int countLayers() {
		int max = -1;
		for (int l : layerOrder)
			max = Math.max(max, l);
		return max + 1;
	}

	/**
	 * Combines the shape (squiggly when any cell's area index differs from the LatinSquares
	 * layout) with the area count: 2 gives X, 4 HYPER, 3 PERCENT, 9 COLOR, and 1 gives DOT when
	 * that area's first cell is in row 1, otherwise WHEEL; any other count gives the plain type.
	 * For example, a standard layout with 4 areas yields STANDARD_HYPER.
	 */
	private static ConstraintType detectVariant(Puzzle p) {
		boolean squiggly = isNonStandardGrid(p);
		
		boolean twoAreas = p.getAreas().length == 2;
		boolean fourAreas = p.getAreas().length == 4;
		boolean threeAreas = p.getAreas().length == 3;
		boolean nineAreas = p.getAreas().length == 9;
		boolean oneArea = p.getAreas().length == 1;
		
		return squiggly ? (twoAreas ? ConstraintType.SQUIGGLY_X
				: (fourAreas ? ConstraintType.SQUIGGLY_HYPER
						: (threeAreas ? ConstraintType.SQUIGGLY_PERCENT
								: (nineAreas ? ConstraintType.SQUIGGLY_COLOR
										: (oneArea ? (p.getAreas()[0].cells[0].row == 1 ? ConstraintType.SQUIGGLY_DOT
												: ConstraintType.SQUIGGLY_WHEEL)
												: ConstraintType.SQUIGGLY)))))
				: (twoAreas ? ConstraintType.STANDARD_X
						: (fourAreas ? ConstraintType.STANDARD_HYPER
								: (threeAreas ? ConstraintType.STANDARD_PERCENT
										: (nineAreas ? ConstraintType.STANDARD_COLOR
												: (oneArea ? (p.getAreas()[0].cells[0].row == 1 ? ConstraintType.STANDARD_DOT
														: ConstraintType.STANDARD_WHEEL)
														: ConstraintType.STANDARD)))));
	}

	public String getName() {
		return name;
	}

	public Puzzle getPuzzle() {
		return puzzle;
	}

	public GameListener getListener() {
		return listener;
	}

	/**
	 * Returns a new CandidateSet, so the caller cannot change the grid through it.
	 */
	public CandidateSet getCell(int row, int col) {
		return new CandidateSet(cells[row][col]);
	}

	public boolean hasSolution() {
		return solution != null;
	}

	public ConstraintType getVariant() {
		return variant;
	}

	public Integer loadSolution() {
		 // return 0 if no solution could be found
		 // return 1 if generated
		 // return 2 if already present

		if(solution != null ) return 2; 
		if(noSolution) return 0; 

		// The solver writes into the holder; a null result means the puzzle is unsolvable, and
		// that outcome is remembered.
		SolutionHolder solutionAdaptor = new SolutionHolder();
		PuzzleSolver ps = new PuzzleSolver();
		ps.solve(puzzle, solutionAdaptor);
		Puzzle newSolution = solutionAdaptor.getSolution();
		if(newSolution == null) {
			noSolution = true;
			return 0; 
		}else{
			solution = new SolutionMarks(newSolution); 
			return 1;
		}
	}

	/**
	 * Cached until clearCaches; any edit through setCellIn or setValuesUpdatingMarks forces a
	 * recheck.
	 */
	public boolean isValid() {
		if (valid == null) {
			valid = isCompleteAndValid();
		}
		return valid;
	}

	public int getSize() {
		return size;
	}

	public boolean hasUnfinished() {
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				if (!isClue(r, c) && !cells[r][c].hasValue()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSolved() {
		return getRemainingCount() == 0;
	}

	/**
	 * For example, a 9x9 grid with 30 cells of size 1 gives 81 - 30 = 51.
	 */
	public int getRemainingCount() {
		if (filledCount == null) {
			filledCount = countSolvedCells();
		}

		return size * size - filledCount;
	}

	public int getLayerCount() {
		return layerCount;
	}

	/**
	 * Maps the cell to its area through the puzzle, then the area to its layer.
	 */
	public int getLayer(int r, int c) {
		return layerOrder[puzzle.getAreaIndex(r, c)];
	}

	public boolean hasConflictsFlag() {
		return hasConflicts;
	}

	/**
	 * Depends only on the collections, not on hasConflicts.
	 */
	public boolean hasErrors() {
		return !links.isEmpty() || !markedCells.isEmpty();
	}

	public HashSet<CellLink> getLinks() {
		return links;
	}

	public HashSet<Cell> getMarkedCells() {
		return markedCells;
	}

	/**
	 * True when some single's digit is found in a non-single, non-clue peer, or that peer reports
	 * hasValue.
	 */
	public boolean hasSingles() {
		return hasEliminableSingles(collectSingleCells(cells));
	}

	/**
	 * First gives every unsolved non-clue cell the full candidate set, then strips the singles'
	 * digits from their peers. The result comes from countEliminations, which starts at (81 -
	 * singles) * 9 and subtracts one per removal, with a floor of 0. For example, 30 singles and
	 * 200 removals give 459 - 200 = 259.
	 */
	public int applySingles() {
		fillMissingCandidates(cells);
		Set<Cell> singles = collectSingleCells(cells);
		int d = countEliminations(cells, singles);
		return d;
	}

	/**
	 * Resets each cell reporting hasValue to full, then returns how many candidates the singles
	 * remove from their peers. Unlike applySingles, the removal adds no markFixed flag.
	 */
	public int applyAllSingles() {
		resetCandidates();
		Set<Cell> singles = collectSingleCells(cells);
		return countPossibleEliminations(singles);
	}

	/**
	 * Links every later single in a region to the first single with the same digit, so digits must
	 * lie in 0..size-1. With markWrongCells and a loaded solution, unsolved cells lacking their solution
	 * digit are marked. hasConflicts is left as it was.
	 */
	public boolean checkConflicts(boolean markWrongCells) {
		clearLinks();
		// Indexed by digit and cleared for each region, so duplicates are only compared within one
		// region. For example, cells A, B and C holding 5 in the same region give the links A-B
		// and A-C.
		Cell[] firstCells = new Cell[size];
		for (Region a : puzzle.getRegions()) {
			for (int i = 0; i < size; i++)
				firstCells[i] = null;

			for (Cell pos : a.cells) {
				final CandidateSet v;
				if ((v = cells[pos.row][pos.col]).count() != 1) {
					continue;
				}

				final int d = v.get(0);
				if (firstCells[d] == null) {
					firstCells[d] = pos;
				} else {
					addLink(firstCells[d], pos);
				}

			}
		}

		// Marks are added on top of the links; links and marks are cleared together only by
		// clearLinks at the start.
		if (markWrongCells && solution != null) {
			for (int r = 0; r < size; r++) {
				for (int c = 0; c < size; c++) {
					CandidateSet v = cells[r][c];
					if (!v.hasValue() && !v.contains(solution.getMark(r, c))) {
						markedCells.add(new Cell(r, c));
					}
				}
			}
		}

		return hasErrors();
	}

	// Stops at the first duplicate and at the first single that contradicts the solution
	public boolean checkAndCollectConflicts(boolean markWrongCells) {
		clearLinks();
		Cell[] firstCellInArea = new Cell[size];
		// Reset here and set again only when a duplicate digit is found.
		hasConflicts = false;

		boolean conflict = false;
		for (Region area : puzzle.getRegions()) {
			for (int i = 0; i < size; i++) {
				firstCellInArea[i] = null;
			}

			for (Cell pos : area.cells) {
				CandidateSet x = cells[pos.row][pos.col];
				if (x.count() != 1)
					continue;

				int d = x.get(0);
				if (firstCellInArea[d] == null) {
					firstCellInArea[d] = pos;
				} else {
					addLink(firstCellInArea[d], pos);
					conflict = hasConflicts = true;
					break;
				}
			}

			if (conflict)
				break;
		}

		if (markWrongCells && solution != null) {

			// The flag is reused for the second scan. Only cells whose single candidate differs
			// from the solution are marked, and the scan stops after the first one; cells with
			// several candidates that lack the solution digit are skipped.
			conflict = false;
			for (int r = 0; r < size; r++) {
				for (int c = 0; c < size; c++) {
					CandidateSet x = cells[r][c];
					if (x.hasValue() || x.contains(solution.getMark(r, c)))
						continue;
					if (cells[r][c].count() == 1) {
						markedCells.add(new Cell(r, c));
						conflict = true;
						break;
					}
				}
				if (conflict)
					break;
			}
		}

		return hasErrors();
	}

	public boolean hasRegion(int r, int c) {
		return regionIndices[r][c] != -1;
	}

	public int regionOf(int r, int c) {
		return regionIndices[r][c];
	}

	/**
	 * Writes the count, then four coordinates per link, each as a 2-byte char. The order follows
	 * HashSet iteration, and readLinks reads the same layout.
	 */
	private static void writeLinks(DataOutput out, HashSet<CellLink> links)
			throws IOException {
		out.writeChar(links.size());
		for (CellLink link : links) {
			out.writeChar(link.from.row);
			out.writeChar(link.from.col);
			out.writeChar(link.to.row);
			out.writeChar(link.to.col);
		}

	}

	/**
	 * Writes the size, then size*size masks, each as a 2-byte char, so a mask must fit in 16 bits;
	 * readCells reads the same layout.
	 */
	private static void writeCells(DataOutput out, CandidateSet[][] cells)
			throws IOException {
		int size = cells.length;

		out.writeChar(size);
		for (int r = 0; r < size; r++) {
			CandidateSet[] row = cells[r];
			for (int c = 0; c < size; c++) {
				out.writeChar(row[c].getMask());
			}
		}

	}

	/**
	 * The version number is followed by cells, links and marked cells; readVersionFive and
	 * readState read them back in this order.
	 */
	private void writeState(DataOutputStream output) throws IOException {
		final int version = 5;
		output.writeShort(version);
		writeCells(output, cells);
		writeLinks(output, links);
		writeMarked(output, markedCells);

	}

	private static void writeMarked(DataOutput out, HashSet<Cell> marked)
			throws IOException {
		out.writeChar(marked.size());
		for (Cell pos : marked) {
			out.writeChar(pos.row);
			out.writeChar(pos.col);
		}

	}

	/**
	 * Any cell whose area index differs from LatinSquares.create(size) makes the grid
	 * non-standard.
	 */
	private static boolean isNonStandardGrid(Puzzle p) {
		int size = p.getSize();
		int[][] latinSquares = LatinSquares.create(size);
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				if (p.getAreaIndex(r, c) != latinSquares[r][c])
					return true;
			}
		}

		return false;
	}

	public boolean isClue(int r, int c) {
		return puzzle.getGiven(r, c) != -1;
	}

	/**
	 * Keeps the digits 0..8 found both in marks and in the current cell; marks must already be
	 * computed. If exactly one digit remains, markFixed is added. The new set is assigned directly
	 * rather than through setCellIn, so the cached counts and the links stay as they were.
	 */
	public void resetCell(Cell c) {
		CandidateSet values = new CandidateSet();
		Log.d("", "valuset mark values de row col es "
				+ marks[c.row][c.col].toString());
		for (int i = 0; i < 9; i++) {
			if (marks[c.row][c.col].contains(i)) {
				if (cells[c.row][c.col].contains(i)) {
					values.add(i);
					Log.d("", "valuset anadimos final " + i);
				}
			}
		}

		if (values.count() == 1) {
			values.add(markFixed);
		}

		cells[c.row][c.col] = values;
	}

	/**
	 * A cell with any candidates yields its solution digit, which needs loadSolution first. An
	 * empty cell yields the digits 0..8 found in marks. The log line reads marks before the null
	 * check, so computeMarks must run first.
	 */
	public CandidateSet getHintValues(Cell c) {
		CandidateSet values = new CandidateSet();
		Log.d("", "need pos " + c.row + "," + c.col + " marks es "
				+ marks[c.row][c.col].toString());
		if (cells[c.row][c.col] != null && cells[c.row][c.col].count() > 0) {
			values.add(solution.getMark(c.row, c.col));
		} else if (marks[c.row][c.col] != null) {
			for (int i = 0; i < 9; i++) {
				if (!cells[c.row][c.col].contains(i)) {
					if (marks[c.row][c.col].contains(i)) {
						Log.d("", "need value " + i);
						values.add(i);
					}
				}
			}
		}
		return values;
	}

	/**
	 * Digits 0..8 that the cell holds but the computed marks exclude; the result is empty when
	 * either entry is null.
	 */
	public CandidateSet getEnteredValues(Cell c) {
		CandidateSet values = new CandidateSet();
		if (cells[c.row][c.col] != null && marks[c.row][c.col] != null) {
			for (int i = 0; i < 9; i++) {
				if (cells[c.row][c.col].contains(i)) {
					if (!marks[c.row][c.col].contains(i)) {
						values.add(i);
					}
				}
			}
		}
		return values;
	}

	// Flag added to a cell that has been reduced to a single candidate
	private static final int markFixed = 11;
	/**
	 * Copy of the grid taken by eliminateFromPeers and read by countEliminatedCandidates; it stays
	 * null until the first elimination.
	 */
	private CandidateSet[][] snapshot;

	public void clearLinks() {
		links.clear();
		markedCells.clear();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Sets loaded only on success. When the read fails, nothing is replaced, because replaceState
	 * is never reached.
	 */
	public boolean loadBytes(byte[] bytes) {
		if (loadFromBytes(bytes)) {
			loaded = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The leading header value selects the reader in loadFromBytes. Writing to memory is not
	 * expected to fail, so any IOException is rethrown unchecked.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		try {
			dos.writeShort(-21973);
			writeState(dos);
			dos.close();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return out.toByteArray();
	}

	/**
	 * Does nothing when the set is unchanged. If the old cell held a single unflagged digit, that
	 * digit is first given back to peers that had it in the snapshot; then a new single digit is
	 * removed from peers. For example, changing {4} to {7} restores 4 where allowed and strips 7
	 * from peers with several candidates. The order matters because eliminateFromPeers overwrites
	 * the snapshot. The mask is copied in place, so caches and links are cleared explicitly.
	 */
	public int setValuesUpdatingMarks(int r, int c, CandidateSet values) { // return eliminated candidates count
		int eliminatedCandidates = 0;
		Log.d("PROKI", "empieza fijar valores actualizando anotaciones values: "
				+ describeValues(cells[r][c]) + " - " + cells[r][c].getMask()
				+ "   valueset:" + describeValues(values) + " - "
				+ values.getMask());
		if (!cells[r][c].equals(values)) {
			Log.d("PROKI", "1 fijar valores actualizando anotaciones");
			Cell selectedCell = new Cell(r, c);
			int oldSolvedValue = 0;
			boolean previousHasSingleValue = false;
			if (cells[r][c].count() == 1 && !cells[r][c].contains(markFixed)) {
				previousHasSingleValue = true;
				oldSolvedValue = cells[r][c].get(0);
			}
			cells[r][c].setMask(values.getMask());
			if (previousHasSingleValue) {
				eliminatedCandidates += countEliminatedCandidates(selectedCell,
						oldSolvedValue);
			}
			if (cells[r][c].count() == 1 && !cells[r][c].contains(markFixed)) {
				int sv = cells[r][c].get(0);
				eliminatedCandidates += eliminateFromPeers(selectedCell, sv);
				Log.d("PROKI", "entra eliminar fijar valores actualizando anotaciones");
			}
			
			clearCaches();  
			removeLinksAt(selectedCell);
		}
		return eliminatedCandidates;
	}

	/**
	 * The parameter hides the field, so the grid is reached through this.cells.
	 */
	private boolean hasEliminableSingles(Set<Cell> cells) {
		for (Cell positions : cells) {
			int v = this.cells[positions.row][positions.col].get(0);
			for (Region a : puzzle.getRegionsAt(positions.row, positions.col)) {
				for (Cell pos2 : a.cells) {
					if (!cells.contains(pos2)) {
						if (isClue(pos2.row, pos2.col))
							continue;

						if (hasValueOrFixed(pos2, v))
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removes v through assignCandidate, which never adds markFixed, and counts each removal;
	 * peers that are themselves singles and clue cells are skipped.
	 */
	private int countPossibleEliminations(Set<Cell> singles) {
		int count = 0;
		for (Cell pos : singles) {
			int v = cells[pos.row][pos.col].get(0);

			for (Region a : puzzle.getRegionsAt(pos.row, pos.col)) {
				for (Cell pos2 : a.cells) {
					if (!singles.contains(pos2)) {
						if (isClue(pos2.row, pos2.col))
							continue;
						if (assignCandidate(pos2, v))
							count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Works on whichever grid is passed, the live one or marks, so computeMarks can reuse it.
	 */
	private int countEliminations(CandidateSet[][] cells, Set<Cell> singles) {
		int count = (81 - singles.size()) * 9;

		for (Cell pos : singles) {
			int v = cells[pos.row][pos.col].get(0);

			for (Region a : puzzle.getRegionsAt(pos.row, pos.col)) {
				for (Cell pos2 : a.cells) {
					if (!singles.contains(pos2)) {
						if (isClue(pos2.row, pos2.col))
							continue;

						if (applyValueSafely(cells, pos2, v))
							count--;
					}
				}
			}
		}

		return count < 0 ? 0 : count;
	}

	/* eliminates from peers a single candidate assign to pos */
	public int eliminateFromPeers(Cell pos, int v) {
		// Taken before any removal, so countEliminatedCandidates can later tell which peers held
		// v.
		snapshot = copyCells(this);
		int count = 0;
		for (Region a : puzzle.getRegionsAt(pos.row, pos.col)) {
			for (Cell pos2 : a.cells) {
				if (!pos.equals(pos2)) {
					if (isClue(pos2.row, pos2.col))
						continue;
					if (setCandidateIfPossible(pos2, v))
						count++;
				}
			}
		}
		return count;
	}

	/**
	 * Each entry is a new CandidateSet from getCell, so later edits to the live grid leave the
	 * copy as it was.
	 */
	private static CandidateSet[][] copyCells(PuzzleState s) {
		int size = s.getSize();
		CandidateSet[][] copy = new CandidateSet[size][size];
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				copy[r][c] = s.getCell(r, c);
			}
		}
		return copy;
	}

	/**
	 * Removes v, clears the old flag, and re-adds markFixed if exactly one candidate is left. For
	 * example, {3,5} minus 5 gives {3, markFixed}, and a lone {5} becomes empty.
	 */
	private boolean applyValueSafely(CandidateSet[][] cells, Cell pos, int v) {
		CandidateSet x = cells[pos.row][pos.col];
		if (x.contains(v)) {
			CandidateSet y = new CandidateSet(x);
			y.remove(v);
			if (y.contains(markFixed)) {
				y.remove(markFixed);
			}

			if (y.count() == 1)
				y.add(markFixed);

			setCellIn(pos.row, pos.col, cells, y);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike applyValueSafely, this returns false for a cell with exactly one candidate, leaving
	 * that cell untouched.
	 */
	private boolean setCandidateIfPossible(Cell pos, int v) {
		CandidateSet x = cells[pos.row][pos.col];
		if (!x.contains(v) || x.count() == 1) {
			return false;
		}

		CandidateSet y = new CandidateSet(x);
		y.remove(v);
		if (y.contains(markFixed)) {
			y.remove(markFixed);
		}

		if (y.count() == 1)
			y.add(markFixed);

		setCellIn(pos.row, pos.col, cells, y);
		return true;
	}

	/**
	 * Gives v back to non-clue peers that now lack it, have more than one candidate, and held it
	 * in the snapshot. With no snapshot, nothing is restored.
	 */
	public int countEliminatedCandidates(Cell pos, int v) {
		int count = 0;
		for (Region a : puzzle.getRegionsAt(pos.row, pos.col)) {
			for (Cell pos2 : a.cells) {
				if (!pos.equals(pos2)) {
					if (isClue(pos2.row, pos2.col))
						continue;

					if (cells[pos2.row][pos2.col].contains(v))
						continue;
					if (cells[pos2.row][pos2.col].count() == 1)
						continue;

					if (snapshot == null)
						continue;

					if (!snapshot[pos2.row][pos2.col].contains(v))
						continue;

					if (restoreCandidate(pos2, v))
						count++;
				}
			}
		}
		return count;
	}

	// Adds v back to pos unless a peer is already solved with v
	private boolean restoreCandidate(Cell pos, int v) {
		// Scans every peer, even after finding a blocker; a peer counts only when its single
		// candidate equals v.
		boolean allowed = true;
		for (Region a : puzzle.getRegionsAt(pos.row, pos.col)) {
			for (Cell pos2 : a.cells) {
				if (!pos.equals(pos2) && cells[pos2.row][pos2.col].count() == 1
						&& cells[pos2.row][pos2.col].get(0) == v) {
					allowed = false;
				}
			}
		}

		CandidateSet x = cells[pos.row][pos.col];
		if (x.contains(v) || !allowed) {
			return false;
		}

		CandidateSet y = new CandidateSet(x);
		y.add(v);
		if (y.contains(markFixed)) {
			y.remove(markFixed);
		}

		if (y.count() == 1)
			y.add(markFixed);

		setCellIn(pos.row, pos.col, cells, y);
		return true;
	}

	/**
	 * Removes v and any markFixed flag, but never adds the flag back.
	 */
	private boolean assignCandidate(Cell pos, int v) {
		CandidateSet x = cells[pos.row][pos.col];
		if (x.contains(v)) {
			CandidateSet y = new CandidateSet(x);
			y.remove(v);
			if (y.contains(markFixed)) {
				y.remove(markFixed);

			}
			setCellIn(pos.row, pos.col, cells, y);
			return true;
		} else {
			return false;
		}
	}

	private void resetCandidates() {
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				if (cells[r][c].hasValue())
					setCellIn(r, c, cells, CandidateSet.full(size));
			}
		}
	}

	/**
	 * The parameter hides the field; returns the number of cells processed, which requires marks
	 * to be computed.
	 */
	public int unmarkCells(ArrayList<Cell> cells) {
		for (int i = 0; i < cells.size(); i++)
			resetCell(cells.get(i));
		return cells.size();
	}

	/**
	 * For a cell with candidates, values aliases the live set, so the solution digit is added in
	 * place; for example, {2,6} with solution 4 becomes {2,4,6}. For an empty cell, the digits
	 * 0..8 are copied from marks. Needs both the solution and marks.
	 */
	public void fillMarks(Cell c) {
		CandidateSet values = new CandidateSet();
		Log.d("", "valuset mark values de row col es "
				+ marks[c.row][c.col].toString());
		if (cells[c.row][c.col] != null && cells[c.row][c.col].count() > 0) {
			values = cells[c.row][c.col];
			values.add(solution.getMark(c.row, c.col));
		} else {
			for (int i = 0; i < 9; i++) {
				if (marks[c.row][c.col].contains(i)) {
					values.add(i);
					Log.d("", "valuset anadimos final " + i);
				}
			}
		}

		if (values.count() == 1) {
			values.add(markFixed);
		}

		cells[c.row][c.col] = values;

	}

	public int clearMarkedCells(ArrayList<Cell> cells) {
		for (int i = 0; i < cells.size(); i++)
			fillMarks(cells.get(i));
		return cells.size();
	}

	/**
	 * Log text such as "0,3,7,", ending with a trailing comma.
	 */
	String describeValues(CandidateSet values) {
		String aux = "";
		for (int i = 0; i < size; i++) {
			if (values.contains(i)) {
				aux = aux + i + ",";
			}
		}
		return aux;

	}

	public int getAreaIndex(int r, int c) {
		return puzzle.getAreaIndex(r, c);
	}

	// Cells that are empty or do not contain their solution value
	public ArrayList<Cell> findEmptyCells() {
		// The marks computed here are not read by this method.
		computeMarks();
		ArrayList<Cell> cells = new ArrayList<Cell>();
		int lastRow = 0, lastCol = 0;
		// The absolute value of the remainder keeps the start in 0..size-1. Both indices then wrap
		// with modulo, so every cell is visited once, and each row starts at the same column.
		lastRow = Math.abs(new Random().nextInt() % size);
		lastCol = Math.abs(new Random().nextInt() % size);
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (this.cells[lastRow][lastCol] != null
						&& this.cells[lastRow][lastCol].count() != 0) {
					if (!this.cells[lastRow][lastCol].contains(solution.getMark(
							lastRow, lastCol))) {
						cells.add(new Cell(lastRow, lastCol));
					}
				} else {
					cells.add(new Cell(lastRow, lastCol));
				}
				lastCol = (lastCol + 1) % size;
			}
			lastRow = (lastRow + 1) % size;
		}
		// Returns null instead of an empty list.
		return cells.size() == 0 ? null : cells;
	}

	/**
	 * Uses the same wrapped walk from a random start and returns the first cell flagged markFixed,
	 * or null when none is flagged.
	 */
	public Cell findFixedCell() {
		boolean found = false;
		int lastRow = 0, lastCol = 0;
		lastRow = Math.abs(new Random().nextInt() % size);
		lastCol = Math.abs(new Random().nextInt() % size);
		Cell cell = null;
		for (int i = 0; i < size && !found; i++) {
			for (int j = 0; j < size && !found; j++) {
				if (cells[lastRow][lastCol] != null) {
					if (cells[lastRow][lastCol].contains(markFixed)) {
						cell = new Cell(lastRow, lastCol);
						found = true;
					}
				}
				lastCol = (lastCol + 1) % size;
			}
			lastRow = (lastRow + 1) % size;
		}
		return cell;
	}

	public ArrayList<Cell> findErrors() {
		computeMarks();

		ArrayList<Cell> cells = new ArrayList<Cell>();
		int lastRow = 0, lastCol = 0;
		lastRow = Math.abs(new Random().nextInt() % size);
		lastCol = Math.abs(new Random().nextInt() % size);

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				// Skips empty cells and cells of count 2 that include markFixed.
				if ((this.cells[lastRow][lastCol] != null)
						&& (this.cells[lastRow][lastCol].count() != 0)
						&& (this.cells[lastRow][lastCol].count() != 2 || !this.cells[lastRow][lastCol]
								.contains(markFixed))) {
					if (this.cells[lastRow][lastCol].count() > marks[lastRow][lastCol]
							.count()) {
						Log.d("", "valuset error localizado aqui values es "
								+ this.cells[lastRow][lastCol].toString()
								+ "  y marks es "
								+ marks[lastRow][lastCol].toString());
						cells.add(new Cell(lastRow, lastCol));
					} else {
						// Adds the cell once for each digit outside marks, so the same cell can
						// appear in the list several times.
						for (int aux = 0; aux < 9; aux++) {
							if (this.cells[lastRow][lastCol].contains(aux)) {
								if (!marks[lastRow][lastCol].contains(aux)) {
									Log.d("",
											"nuevo comprobar valuset error localizado con   "
													+ aux);
									cells.add(new Cell(lastRow, lastCol));
								}
							}
						}
					}

				}
				lastCol = (lastCol + 1) % size;
			}
			lastRow = (lastRow + 1) % size;
		}
		return cells.size() == 0 ? null : cells;
	}

	/**
	 * Builds a fresh 9x9 marks grid. Cells with a lone candidate are copied; the others get full
	 * sets; then one pass removes each single's digit from its peers. For example, a live {5}
	 * stays {5} in marks, and its peers lose 5.
	 */
	public CandidateSet[][] computeMarks() {
		marks = new CandidateSet[9][9];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (cells[i][j] != null) {
					marks[i][j] = new CandidateSet();
					if (cells[i][j].count() == 1) {
						marks[i][j].add(cells[i][j].get(0));
					}
				}
			}
		}
		fillMissingCandidates(marks);
		String valuset = "";
		for (int aux1 = 0; aux1 < 9; aux1++) {
			for (int aux2 = 0; aux2 < 9; aux2++) {
				if (marks[aux1][aux2] != null) {
					valuset += marks[aux1][aux2].toString() + "  ";
				} else {
					valuset += "null" + "  ";
				}
			}
			valuset += "\n";
		}
		Log.d("", "setallvalues valuset string es \n" + valuset);

		Set<Cell> singles = collectSingleCells(marks);
		Log.d("", "positions  valuset string es \n" + singles.toString());
		countEliminations(marks, singles);
		return marks;
	}

	/**
	 * The first short picks the format. Any exception while reading makes the load fail and leaves
	 * the state unchanged.
	 */
	private boolean loadFromBytes(byte[] bytes) {
		try {
			DataInput input = new DataInputStream(new ByteArrayInputStream(
					bytes));
			switch (input.readShort()) {
			case -21973:
				return readVersionFive(input);

			case -21267:
				return loadSerialized(bytes);

			default: /* empty */
			}
		} catch (Exception ignore) {
		}

		return false;
	}

	/**
	 * Accepts only version 5.
	 */
	private boolean readVersionFive(DataInput input) throws IOException {
		boolean res = false;
		switch (input.readShort()) {
		case 5:
			res = readState(input);
			break;
		default:
		}
		return res;
	}

	/**
	 * Java evaluates the arguments from left to right, so the sections are read in the order
	 * writeState wrote them.
	 */
	private boolean readState(DataInput input) throws IOException {
		return replaceState(readCells(input), readLinks(input),
				readMarkedCells(input));
	}

	/**
	 * Each given becomes a single-candidate set; every other cell starts empty.
	 */
	private static CandidateSet[][] createCells(Puzzle p) {
		CandidateSet[][] cs = new CandidateSet[p.getSize()][p.getSize()];

		for (int r = 0; r < cs.length; r++) {
			for (int c = 0; c < cs.length; c++) {
				cs[r][c] = new CandidateSet();

				final int v = p.getGiven(r, c);
				if (v != -1) {
					cs[r][c].add(v);
				}
			}
		}

		return cs;
	}

	private static CandidateSet[][] readCells(DataInput input) throws IOException {
		int size;
		CandidateSet[][] cs = new CandidateSet[size = input.readChar()][size];

		for (int r = 0; r < size; r++) {
			CandidateSet[] row = cs[r];
			for (int c = 0; c < size; c++) {
				row[c] = new CandidateSet(input.readChar());
			}
		}

		return cs;
	}

	private static HashSet<CellLink> readLinks(DataInput input)
			throws IOException {
		final int count = input.readChar();
		HashSet<CellLink> links = new HashSet<CellLink>(count);
		for (int i = 0; i < count; i++) {
			Cell p1 = new Cell(input.readChar(), input.readChar());
			Cell p2 = new Cell(input.readChar(), input.readChar());
			links.add(new CellLink(p1, p2));
		}

		return links;
	}

	private static HashSet<Cell> readMarkedCells(DataInput input)
			throws IOException {
		final int count = input.readChar();
		HashSet<Cell> positions = new HashSet<Cell>(count);
		for (int i = 0; i < count; i++) {
			positions.add(new Cell(input.readChar(), input.readChar()));
		}
		return positions;
	}

	/**
	 * Reads the older serialized layout only; writeExternal throws. Version 3 skips one leading
	 * int, then reads the same sections as version 4.
	 */
	private static final class SavedState implements Externalizable {

		public CandidateSet[][] cells;
		public HashSet<CellLink> links;
		public HashSet<Cell> marked;

		public SavedState() {
		}

		private void readVersionThree(ObjectInput ois) throws IOException {
			ois.readInt();
			cells = readCells(ois);
			links = readLinks(ois);
			marked = readMarkedCells(ois);
		}

		private void readVersionFour(ObjectInput ois) throws IOException {
			cells = readCells(ois);
			links = readLinks(ois);
			marked = readMarkedCells(ois);
		}

		@Override
		public void readExternal(ObjectInput ois) throws IOException {
			final byte version = ois.readByte();

			switch (version) {
			case 3:
				readVersionThree(ois);
				break;

			case 4:
				readVersionFour(ois);
				break;

			default:
				throw new IOException("invalid version: " + version);
			}
		}

		@Override
		public void writeExternal(ObjectOutput out) {
			throw new UnsupportedOperationException();
		}

	}

	private boolean loadSerialized(byte[] bytes) {
		final Object object;
		// A null result from deserialize or any other class fails the instanceof test.
		if (!((object = deserialize(bytes)) instanceof SavedState)) {
			return false;
		} else {
			SavedState savedCells = (SavedState) object;
			return replaceState(savedCells.cells, savedCells.links,
					savedCells.marked);
		}
	}

	/**
	 * Rejects a grid whose row count differs from the current one. The snapshot and marks are left
	 * as they were.
	 */
	private boolean replaceState(CandidateSet[][] newCells,
			HashSet<CellLink> newLinks, HashSet<Cell> newMarked) {
		if (newCells.length != this.cells.length) {
			return false;
		}

		this.cells = newCells;
		this.links = newLinks;
		this.markedCells = newMarked;

		clearCaches();
		return true;
	}

	/**
	 * A cell listed in several areas keeps the index of the last one; cells in no area stay -1.
	 */
	private static int[][] buildRegionIndex(Puzzle p) {
		int[][] areas = new int[p.getSize()][p.getSize()];
		for (int i = 0; i < areas.length; i++) {
			for (int j = 0; j < areas.length; j++) {
				areas[i][j] = -1;
			}
		}
		int a = 0;
		for (Area area : p.getAreas()) {
			for (Cell pos : area.cells) {
				areas[pos.row][pos.col] = a;
			}
			a++;
		}
		return areas;
	}

	/**
	 * The return value reports only link removals; removing a marked cell does not count.
	 */
	private boolean removeLinksAt(Cell pos) {
		markedCells.remove(pos);

		boolean res = false;
		if (!links.isEmpty()) {
			Iterator<CellLink> it = links.iterator();
			while (it.hasNext()) {
				CellLink link = it.next();
				if (pos.equals(link.from) || pos.equals(link.to)) {
					it.remove();
					res = true;
				}
			}
		}
		return res;
	}

	private void clearCaches() {
		valid = null;
		filledCount = null;
	}

	private int countSolvedCells() {
		int count = 0;
		CandidateSet[][] all = cells;
		for (int i = 0, length = all.length; i < length; i++) {
			for (int j = 0; j < length; j++) {
				if (all[i][j].size() == 1)
					count++;
			}
		}
		return count;
	}

	/**
	 * Runs only when no cell remains. It reads the first candidate of each cell and stops at the
	 * first digit repeated within a region.
	 */
	private boolean isCompleteAndValid() {
		boolean valid = false;
		if (getRemainingCount() == 0) {
			Cell[] firstCell = new Cell[size];
			valid = true;

			for (Region a : puzzle.getRegions()) {
				for (int i = 0; i < size; i++)
					firstCell[i] = null;

				for (Cell pos : a.cells) {

					final int d = cells[pos.row][pos.col].get(0);
					if (firstCell[d] == null) {
						firstCell[d] = pos;
					} else {
						valid = false;
						break;
					}

				}
				if (!valid)
					break;
			}
		}
		return valid;
	}

	private Set<Cell> collectSingleCells(CandidateSet[][] cells) {
		Set<Cell> singles = new HashSet<Cell>();
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				if (cells[r][c].count() == 1)
					singles.add(new Cell(r, c));
			}
		}
		return singles;
	}

	private void fillMissingCandidates(CandidateSet[][] cells2) {
		// Gives every unsolved non-clue cell the full candidate set
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				if (!isClue(r, c) && cells2[r][c].count() != 1) {
					setCellIn(r, c, cells2, CandidateSet.full(size));
				}
			}
		}
	}

	/**
	 * Overwrites the mask in place, so the CandidateSet objects are kept. For the live grid it also
	 * clears caches and drops links at the cell. Returns true only if a link was removed; it
	 * returns false when nothing changed or when the grid is marks.
	 */
	public boolean setCellIn(int r, int c, CandidateSet[][] cells, CandidateSet values) {

		if (cells[r][c].equals(values))
			return false;

		cells[r][c].setMask(values.getMask());
		// The identity test means only the live grid clears caches and links.
		if (cells != marks) {
			clearCaches();

			final Cell pos = new Cell(r, c);
			boolean hasLink = removeLinksAt(pos);

			return hasLink;
		}

		return false;
	}

	private void addLink(Cell p1, Cell p2) {
		links.add(new CellLink(p1, p2));
	}

	private Object deserialize(byte[] bytes) {

		// The stream is decompressed first, and resolveClass admits only the SavedState class;
		// proxies are refused. IO and class errors return null; other exceptions reach
		// loadFromBytes' catch.
		bytes = Decompressor.decompress(bytes);

		final Object object;
		try {
			final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream in;

			in = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!SavedState.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"unexpected class in saved state");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy",
							"unexpected class in saved state");
				}
			};
			object = in.readObject();
			in.close();

		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
		return object;
	}

	/**
	 * True when the cell reports hasValue or contains v.
	 */
	private boolean hasValueOrFixed(Cell p, int v) {
		CandidateSet x = cells[p.row][p.col];
		return x.hasValue() || x.contains(v);
	}
}
