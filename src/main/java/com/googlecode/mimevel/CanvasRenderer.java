/*
 * Draws onto one Android Canvas: strokes from Path objects or flat coordinate arrays, bitmaps, and
 * the board with its cells, inner grid lines and rounded outer border. The stroke methods share
 * two Paint fields and overwrite their width and colour before drawing, so those settings carry
 * over to the next call. drawBoard and drawCellHighlight both shift the canvas down by half of
 * step and restore it afterwards, which keeps their output aligned.
 */
package com.googlecode.mimevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.sudokustrategytutorial.tutorial.ActivityHelper;
import com.sudokustrategytutorial.tutorial.FolderExtras;
import com.sudokustrategytutorial.tutorial.TutorialState;

public class CanvasRenderer
{
	Canvas canvas;
	float zoom;
	/**
	 * linePaint has butt caps and is the paint that carries alpha. strokePaint has round caps and
	 * joins and gets its colour only from the drawing methods.
	 */
	Paint linePaint, strokePaint;

	public CanvasRenderer(Canvas canvas)
	{
		this.canvas = canvas;
		// no zoom
		zoom	 = 1.0f;
		linePaint = new Paint();
		linePaint.setColor(0xff0000ff);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setStrokeCap(Paint.Cap.BUTT);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(TutorialState.lineWidth);
		strokePaint	 = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		linePaint.setColor(0xff0000ff);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(TutorialState.lineWidth);
	}

	public void drawBitmapAt(Bitmap bitmap, float size, Point at)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The bitmap's top-left corner is moved back by size on both axes, so at (100,100) with
		// size 20 it starts at (80,80), and a 40-pixel bitmap is centred on the point.
		canvas.drawBitmap(bitmap, at.x - size, at.y - size, paint);
	}
	public void drawPath(Path path, float	width, String color, int count)
	{
		strokePaint.setColor(Color.parseColor(color));
		strokePaint.setStrokeWidth(width);

		// Starts at 1 because Path stores its first point at index 1. With count 3 this draws the
		// segments 1 to 2 and 2 to 3, passing the path's pointCount draws every segment, and a
		// count of 1 or less draws nothing.
		for (int	index = 1;	 index < count; index++)
		{

			canvas.drawLine(path.points[index].x,
											path.points[index].y,
											path.points[index + 1].x,
											path.points[index + 1].y,
											strokePaint);

		}


	}

	public void drawBoard(ActivityHelper helper, BoardDimensions dimensions, FolderExtras extras, float step, float startX, int alpha, int[] currentCell, Paint hPaint) {
		canvas.save();
		canvas.translate(0, step/2);

		// Draw the 9x9 cells, marking the current one
		for (int x = 1; x < 10; x++) {
			for (int y = 1; y < 10; y++) {
				// currentCell is zero-based while helper.cells is indexed from 1, hence the +1 on
				// both axes.
				if (x == currentCell[0] + 1 && y == currentCell[1] + 1) {
					helper.cells[x][y].draw(canvas, extras, true, alpha);
				}  else {
					helper.cells[x][y].draw(canvas, extras, false, alpha);
				}
			}
		}

		Paint alphaPaint = new Paint();
		alphaPaint.setStyle(Paint.Style.FILL);
		alphaPaint.setColor(Color.parseColor("#30d13f"));
		alphaPaint.setAlpha(alpha);
		Rect hl = new Rect();
		hl.left = (int)((startX + currentCell[0] * TutorialState.cellSize) + (TutorialState.cellSize/3));
		hl.top = (int)((step + currentCell[0] * TutorialState.cellSize) - (TutorialState.cellSize/4));
		hl.bottom = hl.top + dimensions.cellSize;
		hl.right = hl.left + dimensions.cellSize;
		// Draw board: vertical lines, then horizontal lines
		int x = dimensions.originX, y = dimensions.originY;
		Paint linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setAlpha(alpha);
		// This changes the caller's paint, so the alpha stays on hPaint after the method returns.
		hPaint.setAlpha(alpha);
		for (int i = 1; i < 11; i++) {

			if ((i == 4 || i == 7) && dimensions.showThickLines) {
				canvas.drawLine(x, dimensions.originY, x, dimensions.originY + dimensions.cellStride, hPaint);

			} else if (i == 1 || i == 10) {

				// the outer border is drawn as a rounded rectangle below

			} else {

				linePaint.setStrokeWidth(1.0f);
				canvas.drawLine(x, dimensions.originY, x, dimensions.originY + dimensions.cellStride, linePaint);
			}
			x += dimensions.cellSize;
		}
		for (int i = 1; i < 11; i++) {

			if ((i == 4 || i == 7) && dimensions.showThickLines) {
				canvas.drawLine(dimensions.originX, y, dimensions.originX + dimensions.cellStride, y, hPaint);

			} else if (i == 1 || i == 10) {

				// the outer border is drawn as a rounded rectangle below

			} else {

				linePaint.setStrokeWidth(1.0f);
				canvas.drawLine(dimensions.originX, y, dimensions.originX + dimensions.cellStride, y,linePaint);
			}
			y += dimensions.cellSize;
		}
		float cornerRadius = SetHandWriteActivity.renderConfig.getStrokeWidth();
		float halfStroke = hPaint.getStrokeWidth() / 2;
		// This is integer division, so a cellSize of 50 gives an outset of 4. Each edge first
		// moves in by half the stroke and then out by the outset; with a 6-pixel stroke, the left
		// edge lands at originX - 1.
		float outset = dimensions.cellSize / 12;
		RectF rect = new RectF(dimensions.originX + halfStroke - outset, dimensions.originY + halfStroke - outset,
				dimensions.originX + dimensions.cellStride - halfStroke + outset,
				dimensions.originY + dimensions.cellStride - halfStroke + outset);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, hPaint);
		canvas.restore();
	}

	public void drawCellHighlight(ActivityHelper helper,  FolderExtras extras, int alpha, float cellSize, float width, int[] currentCell, float step) {
		canvas.save();
		canvas.translate(0, step/2);

		// Draw the current cell
		if (((currentCell[0]+1) < helper.cells[1].length)  &&
				((currentCell[1]+1) < helper.cells[1].length)) {
			helper.cells[currentCell[0]+1][currentCell[1]+1].draw(canvas, extras, SetHandWriteActivity.step);
		}

		canvas.restore();

	}
	public void drawPolyline(float[] points, float lineWidth, String lineColor)
	{
		strokePaint.setStrokeWidth(lineWidth);
		strokePaint.setColor(Color.parseColor(lineColor));
		// points holds x,y pairs, and each pass joins one pair to the next. Six values give two
		// segments and fewer than four give none. The length must be even, or the last pass reads
		// past the end.
		for (int	i = 0;	 i < points.length-2; i = i + 2)
		{

			canvas.drawLine(points[i], 	points[i + 1], points[i + 2],points[i + 3],	strokePaint);

		}

	}
	public void drawPolylineAlpha(float[] points, float lineWidth, String lineColor, int alpha)
	{
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(Color.parseColor(lineColor));
		// setAlpha must come after setColor, because setColor replaces the alpha with the colour's
		// own.
		linePaint.setAlpha(alpha);
		for (int	i = 0;	 i < points.length-2; i = i + 2)
		{

			canvas.drawLine(points[i], 	points[i + 1], points[i + 2],points[i + 3],	linePaint);

		}

	}

}
