/*
 * BoardCell draws with these paints and resets their alpha, and the digit paint's text size, on
 * every draw.
 */
package com.sudokustrategytutorial.tutorial;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Paints that the cells of an ActivityHelper board draw with.
 */
public class FolderExtras {
	public final Paint cellPaint = new Paint();
	public final Paint markPaint = new Paint();
	/**
	 * Anti-aliased and centred, so BoardCell's x at the cell's middle centres each digit.
	 */
	public final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FolderExtras() {
		cellPaint.setColor(Color.WHITE);
		markPaint.setColor(Color.parseColor("#30d13f"));
		digitPaint.setColor(Color.BLACK);
		digitPaint.setTextAlign(Paint.Align.CENTER);
	}
}
