/*
 * Supplies the characters, paints, drawables and grid measures that the renderers use.
 * CandidateTextRenderer depends on getCandidateTextPaint returning the same Paint on every call,
 * because it sets the text size once in setSize and later draws with that paint, temporarily
 * changing its colour. It also uses charAt to turn a candidate index into the character shown.
 */
package com.googlecode.mimevel;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import com.googlecode.mimevel.constraint.ConstraintType;

/**
 * Visual appearance of the sudoku board.
 */
interface Theme {
	char charAt(int number);

	Paint getLinePaint(boolean bold);

	Paint getCellPaint(ConstraintType type, int region);

	int getCellIndex(int row, int col);

	HintMode getHighlightMode();

	Paint getBackgroundPaint();

	Paint getFixedPaint();

	Paint getCandidateTextPaint();

	int getMaxValue();

	int getMinValue();

	int getGridSize();

	int getRowCount();

	int getColumnCount();

	int getCellCount();

	Drawable getDrawable();

	Paint getNotePaint();

	Paint getValuePaint();

	Paint getErrorPaint();

	Paint getGuidePaint();

	Paint getHintPaint();

	Paint getHighlightPaint();

	Paint getSelectionPaint();

	Paint getShadowPaint();

	Paint getLinkPaint();

	Paint getOutlinePaint();

	float getStrokeWidth();

	boolean isCellHighlighted(ConstraintType type);

	int[] getSelection();

	Paint getThickLinePaint();

	Paint getBorderPaint();

	Drawable getBackgroundDrawable();

	Drawable getSelectedDrawable();

	Paint getMarkPaint();

	/** Outline and fill colour of the strategy tutorial's first region. */
	Paint getCandidatePaint();

	/** Lines of the handwriting set-up's board. */
	Paint getBasePaint();
}
