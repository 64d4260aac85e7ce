package com.sudokustrategytutorial.tutorial;

import android.gesture.GestureLibrary;

import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.ConstraintType;
import com.sudoku.core.solver.Hint;
import com.sudoku.core.solver.rules.chaining.ChainNode;

import java.util.BitSet;
import java.util.List;

/**
 * State shared by the sudoku screens: the menu theme, the menu's tutorial run, the animation
 * settings, the loaded gesture library and the helpers of the stroke recogniser.
 */
public class TutorialState {
	/** Menu layout: the new one (true) or the old one; saved as "new_theme_preference". */
	public static boolean newTheme = true;
	/** Version of the "what's new" message; the menu shows it once for each value. */
	public static final int newsVersion = 1;
	/** Set when saved scores are waiting to be imported into the library. */
	public static boolean importPending;

	/** Slide-in length in ms; the fade-ins of the menu and the handwriting set-up use the same. */
	public static final int animationDuration = 600;
	public static final int introDuration = animationDuration;
	public static final int animDuration = animationDuration;

	/** Screen transitions and slide-ins; one setting under the names each screen reads. */
	public static final boolean useAnimations = true;
	public static final boolean animated = useAnimations;
	public static final boolean tutorialMode = useAnimations;

	/** The menu's tutorial run: which puzzle (group, level, page) and how often it was started. */
	public static boolean tutorialActive;
	public static int tutorialGroup;
	public static int tutorialLevel;
	public static int tutorialPage;
	public static int tutorialStep;

	/** Size of the menu's content, handed to the strategy tutorial. */
	public static int layoutWidth;
	public static int layoutHeight;

	/** The user's handwritten digits, entries "1".."9". */
	public static GestureLibrary gestureLibrary;

	/** Width in dp of a stroke drawn by hand. */
	public static final float gestureStrokeWidthDp = 8f;
	public static final float strokeDp = gestureStrokeWidthDp;
	public static final float STROKE_WIDTH_DP = gestureStrokeWidthDp;

	/** Strokes whose box is smaller than twice this (px) in both directions count as taps. */
	public static int strokeThreshold = 10;

	public static void storeLayoutSize(int width, int height) {
		layoutWidth = width;
		layoutHeight = height;
	}

	/**
	 * The area sequence of a stroke drawn the other way round: "31246" gives "64213".
	 */
	public static String mirrorPattern(String sequence) {
		return new StringBuilder(sequence).reverse().toString();
	}

	/**
	 * The digit that a pattern's zone character names ("0".."9").
	 */
	public static int zoneCode(String zone) {
		return Integer.parseInt(zone);
	}

	public static String toLabel(int coordinate) {
		return String.valueOf(coordinate);
	}

	// The strategy tutorial's hint on the board (solver), read by HintFinder and MimevelPuzzleView.

	/** The hint being explained, or null when no hint is shown. */
	public static Hint hint;
	/** The step of the hint's explanation, from 0. */
	public static int hintCount;
	/** The nodes of a chaining hint, walked one a step. */
	public static List<ChainNode> chainCells;
	/** The rule name whose hints are shown by their selected cells. */
	public static String hintKey;
	/** Solver digits (bits 1 to 9) highlighted for the step. */
	public static BitSet candidateMask;
	/** The variant of the puzzle on the board. */
	public static ConstraintType constraintType;
	/** Board cells filled as the hint's own (blue) and removal (red) cells, or null. */
	public static List<Cell> primaryCells;
	public static List<Cell> secondaryCells;
	/** A board cell whose first candidate is written in, or null. */
	public static Cell markedCell;
	/** The cells of each squiggly block, [block][0..8]. */
	public static Cell[][] candidateCells;

	/** True while a hint is shown on the board. */
	public static boolean isActive() {
		return hint != null;
	}

	public static boolean isSquiggly() {
		return constraintType != null && constraintType.name().startsWith("SQUIGGLY");
	}
}
