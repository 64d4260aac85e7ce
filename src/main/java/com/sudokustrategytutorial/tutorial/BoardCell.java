package com.sudokustrategytutorial.tutorial;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One cell of an ActivityHelper board: a square that fills itself and shows its digit.
 */
public class BoardCell {
	public final int left, top, size;
	/** The digit shown, 0 for none. */
	public int value;
	public boolean fixed;

	public BoardCell(int left, int top, int size) {
		this.left = left;
		this.top = top;
		this.size = size;
	}

	public void setValue(int value, boolean fixed) {
		this.value = value;
		this.fixed = fixed;
	}

	/** The board of the set-up fading in: the current cell is marked. */
	public void draw(Canvas canvas, FolderExtras extras, boolean current, int alpha) {
		fill(canvas, current ? extras.markPaint : extras.cellPaint, alpha);
		digit(canvas, extras, value, alpha);
	}

	/** The cell the user's digit went into, showing that digit. */
	public void draw(Canvas canvas, FolderExtras extras, int digit) {
		fill(canvas, extras.markPaint, 255);
		digit(canvas, extras, digit, 255);
	}

	/** The animated board: the chosen cell is marked; its digit shows when showValue is set. */
	public void draw(Canvas canvas, FolderExtras extras, boolean showValue, boolean chosen) {
		fill(canvas, chosen ? extras.markPaint : extras.cellPaint, 255);
		if (showValue)
			digit(canvas, extras, value, 255);
	}

	private void fill(Canvas canvas, Paint paint, int alpha) {
		paint.setAlpha(alpha);
		canvas.drawRect(left, top, left + size, top + size, paint);
	}

	private void digit(Canvas canvas, FolderExtras extras, int digit, int alpha) {
		if (digit > 0) {
			Paint paint = extras.digitPaint;
			paint.setTextSize(size * 0.7f);
			paint.setAlpha(alpha);
			canvas.drawText(String.valueOf(digit), left + size / 2f, top + size * 0.75f, paint);
		}
	}
}
