package com.googlecode.mimevel;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.googlecode.mimevel.constraint.ConstraintType;

/**
 * The board's look, built from the settings: which variants colour their areas, how the
 * highlighted digit is shown and the colours of a ColorTheme.
 */
public class DefaultTheme implements Theme {
	public static class Builder {
		final Resources resources;
		PencilMarkVisibility coloredRegions = PencilMarkVisibility.STANDARD_X_HYPER_SQUIGGLY;
		HintMode highlightDigits = HintMode.ONLY_SINGLE_VALUES;

		// colours, set by a ColorTheme
		int backgroundColor;
		int areaColor;
		int regionColor;
		int clueColor;
		int valueColor;
		int candidateColor;
		int lineColor;
		int thinLineColor;
		int markColor;
		int solvedHighlightColor;
		int candidateHighlightColor;
		int conflictColor;
		int hintColor;
		int solvedColor;
		int pausedColor;

		public Builder(Resources resources) {
			this.resources = resources;
			ColorTheme.ZEN_GARDEN.apply(this);
		}

		public Theme build() {
			return new DefaultTheme(this);
		}
	}

	private final Builder b;
	private final float density;
	private final Paint cluePaint, previewCluePaint, valuePaint, candidateTextPaint;
	private final Paint regionPaint, thickLinePaint, thinLinePaint, shadowPaint;
	private final Paint markPaint, linkPaint, guidePaint, errorPaint;
	private final Paint primaryRegionPaint, secondaryRegionPaint, arrowPaint, chainPaint;
	private final Paint hintPaint, hintValuePaint, hintSelectionPaint;
	private final Drawable solvedDrawable, pausedDrawable;

	private DefaultTheme(Builder b) {
		this.b = b;
		density = b.resources.getDisplayMetrics().density;
		cluePaint = text(b.clueColor, true);
		previewCluePaint = text(b.candidateColor, true);
		valuePaint = text(b.valueColor, false);
		candidateTextPaint = text(b.candidateColor, false);
		regionPaint = fill(b.regionColor);
		thickLinePaint = stroke(b.lineColor, 3);
		thinLinePaint = stroke(b.thinLineColor, 1);
		shadowPaint = stroke(b.lineColor, 4);
		markPaint = fill(b.markColor);
		linkPaint = fill(b.markColor);
		guidePaint = stroke(b.conflictColor, 2);
		errorPaint = fill(b.conflictColor & 0x60FFFFFF);
		primaryRegionPaint = stroke(0xFF2E7D32, 3);
		secondaryRegionPaint = stroke(0xFF1565C0, 3);
		arrowPaint = stroke(b.hintColor, 2);
		chainPaint = stroke(b.hintColor, 2);
		hintPaint = fill(b.hintColor & 0x50FFFFFF);
		hintValuePaint = fill(0x402E7D32);
		hintSelectionPaint = fill(0x401565C0);
		solvedDrawable = new ColorDrawable(b.solvedColor);
		pausedDrawable = new ColorDrawable(b.pausedColor);
	}

	private Paint text(int color, boolean bold) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return p;
	}

	private Paint fill(int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		return p;
	}

	private Paint stroke(int color, float dp) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, b.resources.getDisplayMetrics()));
		return p;
	}

	public char charAt(int number) {
		return (char) ('1' + number);
	}

	/** Clue digits; the preview shows them in the candidate colour. */
	public Paint getLinePaint(boolean preview) {
		return preview ? previewCluePaint : cluePaint;
	}

	/** Cells of the extra regions (diagonals, hyper boxes...) of a variant. */
	public Paint getCellPaint(ConstraintType type, int region) {
		return regionPaint;
	}

	/** Fill colour of an area when the variant colours its areas. */
	public int getCellIndex(int layer, int layerCount) {
		if (layerCount < 2)
			return b.backgroundColor;
		return Ui.makeHueSpectrum(b.areaColor, layerCount)[layer % layerCount];
	}

	public HintMode getHighlightMode() {
		return b.highlightDigits;
	}

	/** Arrowheads of the tutorial's links. */
	public Paint getBackgroundPaint() {
		return arrowPaint;
	}

	/** Digits entered by the player. */
	public Paint getFixedPaint() {
		return valuePaint;
	}

	public Paint getCandidateTextPaint() {
		return candidateTextPaint;
	}

	/** Colour of the solved cells that hold the highlighted digit. */
	public int getMaxValue() {
		return b.solvedHighlightColor;
	}

	/** Colour of the other cells that may hold the highlighted digit. */
	public int getMinValue() {
		return b.candidateHighlightColor;
	}

	/** Colour of the board. */
	public int getGridSize() {
		return b.backgroundColor;
	}

	public int getRowCount() {
		return 9;
	}

	public int getColumnCount() {
		return 9;
	}

	public int getCellCount() {
		return 81;
	}

	public Drawable getDrawable() {
		return solvedDrawable;
	}

	/** Outline of the tutorial's second region. */
	public Paint getNotePaint() {
		return secondaryRegionPaint;
	}

	public Paint getValuePaint() {
		return hintValuePaint;
	}

	public Paint getErrorPaint() {
		return errorPaint;
	}

	/** Conflict links. */
	public Paint getGuidePaint() {
		return guidePaint;
	}

	public Paint getHintPaint() {
		return hintPaint;
	}

	/** Links of a chain in the tutorial. */
	public Paint getHighlightPaint() {
		return chainPaint;
	}

	public Paint getSelectionPaint() {
		return hintSelectionPaint;
	}

	/** Outer border of the board. */
	public Paint getShadowPaint() {
		return shadowPaint;
	}

	/** Marked cell that is not a clue. */
	public Paint getLinkPaint() {
		return linkPaint;
	}

	public Paint getOutlinePaint() {
		return primaryRegionPaint;
	}

	/** Outline of the tutorial's first region. */
	public Paint getCandidatePaint() {
		return primaryRegionPaint;
	}

	/** Lines of the handwriting board. */
	public Paint getBasePaint() {
		return thickLinePaint;
	}

	/** Corner radius of the outer border. */
	public float getStrokeWidth() {
		return 6 * density;
	}

	public boolean isCellHighlighted(ConstraintType type) {
		return b.coloredRegions.includes(type);
	}

	/** Padding around the grid: left, top, right, bottom. */
	public int[] getSelection() {
		int p = Math.round(4 * density);
		return new int[] { p, p, p, p };
	}

	/** Borders between areas. */
	public Paint getThickLinePaint() {
		return thickLinePaint;
	}

	/** Lines between cells. */
	public Paint getBorderPaint() {
		return thinLinePaint;
	}

	/** Cover of a solved board. */
	public Drawable getBackgroundDrawable() {
		return solvedDrawable;
	}

	/** Cover of a paused board. */
	public Drawable getSelectedDrawable() {
		return pausedDrawable;
	}

	/** Marked clue cell. */
	public Paint getMarkPaint() {
		return markPaint;
	}
}
