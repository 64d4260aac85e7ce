/*
 * Lays out and draws a cell's candidates as theme characters inside a width-by-height area.
 * setTheme has to be called before setSize, because setSize computes the row baseline, row pitch
 * and side inset from the theme's candidate paint, and every draw call uses those cached values.
 * The red and blue variants draw with that same shared paint, so they change its colour only for
 * their loop and then put the old colour back.
 */
package com.googlecode.mimevel;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.googlecode.mimevel.constraint.CandidateSet;

/**
 * Renders the candidate values of a cell in three rows of three.
 *
 * This class is responsible for laying out the candidate values in supplied
 * space.
 */
public class CandidateTextRenderer {
	private Theme theme;
	private float baseY;
	private float lineHeight;
	private float xInset;
	private float width;
	private float height;

	/**
	 * Splits the height into three text rows and four equal gaps; if the font gives a text height
	 * of 12 in a 60-unit cell, gapY is 6, lineHeight is 18, and the baselines fall at 18.5, 36.5
	 * and 54.5.
	 */
	private void layoutText(float defaultTextSize) {
		final Paint paint = theme.getCandidateTextPaint();
		paint.setTextSize(defaultTextSize);

		final Paint.FontMetrics fm = paint.getFontMetrics();
		final float textHeight = -fm.ascent - fm.descent;
		final float gapY = (height - 3 * textHeight) / 4;
		lineHeight = textHeight + gapY;
		baseY = height - gapY - 2 * lineHeight + 0.5f;

		xInset = paint.measureText("5") / 2 + gapY;
	}

	public void setMargin(int margin) {
		// the margin is not used
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// The text size is 30 percent of the height, for example 18 for a 60-unit cell, and it is
		// set on the theme's shared paint.
		layoutText(0.3f * height);
	}

	public void drawCandidates(Canvas canvas, CandidateSet candidates) {
		for (int candidate = candidates.nextSetBit(0); candidate != -1; candidate = candidates.nextSetBit(candidate + 1)) {
			// Candidate index c goes to row c/3 and column c%3, so index 5 lands in row 1, column
			// 2, drawn at x = width - xInset and y = baseY + lineHeight.
			int row = candidate / 3, col = candidate % 3;
			String text = String.valueOf(theme.charAt(candidate));
			float y = baseY + lineHeight * row;
			canvas.drawText(text, col == 0 ? xInset : (col == 1 ? width / 2 : width - xInset), y, theme.getCandidateTextPaint());
		}
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public void drawCandidatesRed(Canvas canvas, CandidateSet candidates) {
		// The colour int includes alpha, so saving and restoring it also brings back the paint's
		// original alpha.
		int oldColor = theme.getCandidateTextPaint().getColor();
		theme.getCandidateTextPaint().setColor(0xFFFF0000);


		for (int candidate = candidates.nextSetBit(0); candidate != -1; candidate = candidates.nextSetBit(candidate + 1)) {
			int row = candidate / 3, col = candidate % 3;
			String text = String.valueOf(theme.charAt(candidate));
			float y = baseY + lineHeight * row;
			canvas.drawText(text, col == 0 ? xInset : (col == 1 ? width / 2 : width - xInset), y, theme.getCandidateTextPaint());
		}

		theme.getCandidateTextPaint().setColor(oldColor);

	}
	public void drawCandidatesBlue(Canvas canvas, CandidateSet candidates) {
		int oldColor = theme.getCandidateTextPaint().getColor();

		theme.getCandidateTextPaint().setColor(0xFF0000FF);

		for (int candidate = candidates.nextSetBit(0); candidate != -1; candidate = candidates.nextSetBit(candidate + 1)) {
			int row = candidate / 3, col = candidate % 3;
			String text = String.valueOf(theme.charAt(candidate));
			float y = baseY + lineHeight * row;
			canvas.drawText(text, col == 0 ? xInset : (col == 1 ? width / 2 : width - xInset), y, theme.getCandidateTextPaint());
		}
		theme.getCandidateTextPaint().setColor(oldColor);

	}
}
