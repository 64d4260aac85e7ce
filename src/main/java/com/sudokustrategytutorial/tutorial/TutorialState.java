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

	/** Screen transitions and slide-ins. */
	public static final boolean useAnimations = true;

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
	/** Digit libraries kept in the puzzle library: two loaded ones and the fallback. */
	public static GestureLibrary primaryLibrary;
	public static GestureLibrary secondaryLibrary;
	public static GestureLibrary fallbackLibrary;

	/** Width in dp of a stroke drawn by hand. */
	public static final float gestureStrokeWidthDp = 8f;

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
	 * The digit that a pattern's zone character names ("0".."9"); -1 for any other character.
	 */
	public static int zoneCode(String zone) {
		return "0123456789".indexOf(zone);
	}

	public static String toLabel(int coordinate) {
		return String.valueOf(coordinate);
	}

	// The strategy tutorial's hint on the board, read by HintFinder and MimevelPuzzleView.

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

	/* Board of the handwriting set-up and of its animation, in pixels; fitBoard sets it for the screen. */
	public static final int rowCount = 9;
	public static final int columnCount = 9;
	public static int cellSize;
	/** Top-left corner of the board and its side (nine cells). */
	public static int originX;
	public static int originY;
	public static int cellStride;
	/** The animator divides its stroke coordinates (0-300) by both, so a digit is about half a cell high. */
	public static int candidateTextSize;
	public static float strokeScale;
	public static int lineWidth;
	/** Width of the animator's pen. */
	public static float penStrokeWidth;
	/* Copied by BoardDimensions; nothing reads them. */
	public static int cellPadding, candidateGap, candidateOffsetX, candidateOffsetY, valueTextSize,
			valueOffsetX, valueOffsetY, noteTextSize, noteOffsetX, noteOffsetY, highlightWidth,
			borderWidth, thinLineWidth;
	public static boolean showThickLines = true;
	public static boolean highlightSelection = true;

	static {
		fitBoard(480, 800);
	}

	/** Centres a nine-cell board, nine tenths of the narrower side wide, on a screen of this size. */
	public static void fitBoard(int width, int height) {
		cellSize = Math.min(width, height) / 10;
		cellStride = cellSize * columnCount;
		originX = (width - cellStride) / 2;
		originY = (height - cellStride) / 2;
		candidateTextSize = Math.max(1, 600 / cellSize);
		strokeScale = candidateTextSize;
		lineWidth = Math.max(2, cellSize / 12);
		penStrokeWidth = Math.max(2, cellSize / 10);
	}
}
