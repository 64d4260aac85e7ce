/*
 * Runs the handwriting set-up screen under Robolectric with native graphics so that real pixels
 * can be inspected. The first two tests drive the intro view's HandWriteAnimator: one draws frames
 * into a bitmap, and one swaps in a Canvas that records drawLine calls. The other two check on
 * their own that the alpha polyline renderer and the demo stroke of SetHandWrite_CanvasView both
 * reach the last point of a stroke. All of them read the animator's public fields (frame, strokes,
 * currentDigit, hintLevels) directly, so renaming those fields breaks these tests.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sudokustrategytutorial.tutorial.BoardCell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pen animation of the handwriting set-up's introduction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWriteAnimatorTest {
	/**
	 * Builds a complete activity lifecycle each time it is called, so every test gets a fresh view
	 * and a fresh animator.
	 */
	static Mimevel_CustomView intro() {
		SetHandWriteActivity a = Robolectric.buildActivity(SetHandWriteActivity.class).setup().get();
		return a.findViewById(com.aiming.mdt.R.id.handwrite_animation);
	}

	@Test
	public void thePenWritesADigitIntoTheBoard() {
		Mimevel_CustomView view = intro();
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		HandWriteAnimator pen = view.animator;
		// do-while draws at least one frame even if the frame counter already satisfies the
		// condition; each draw call moves the animation forward.
		do {
			view.draw(new Canvas(screen));
		} while (pen.frame < pen.strokes[pen.currentDigit].pointCount + 25);
		// Counts strongly red pixels (red above 200, green below 80), which are taken to be the
		// pen's ink; more than 20 of them means a stroke actually reached the screen.
		int red = 0;
		for (int x = 0; x < screen.getWidth(); x++)
			for (int y = 0; y < screen.getHeight(); y++)
				if (Color.red(screen.getPixel(x, y)) > 200 && Color.green(screen.getPixel(x, y)) < 80)
					red++;
		assertTrue(red > 20);
		int written = 0;
		for (BoardCell[] column : view.tutorialBoard.cells)
			for (BoardCell cell : column)
				if (cell != null && cell.value == pen.hintLevels[pen.currentDigit])
					written++;
		// Exactly one board cell may hold the digit being shown, so a pen that writes twice or
		// never both fail here.
		assertEquals(1, written);
	}

	@Test
	public void aCycleDrawsTheStrokeToItsLastPoint() {
		Mimevel_CustomView view = intro();
		HandWriteAnimator pen = view.animator;
		List<float[]> segments = new ArrayList<>();
		Canvas recording = new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				// Compares by identity with the pen's own Paint, so lines drawn for the board grid
				// or the cells are not recorded.
				if (paint == pen.paint)
					segments.add(new float[] {x1, y1, x2, y2});
			}
		};
		do {
			pen.drawFrame(view, recording, view.cellPaints, view.tutorialBoard, view.dimensions);
		} while (pen.frame != 2);
		Path stroke = pen.strokes[pen.currentDigit];
		int scale = view.dimensions.candidateTextSize;
		// Stroke points are indexed from 1 to pointCount, so n points give n - 1 segments; for
		// example, 5 points give 4 recorded lines.
		assertEquals(stroke.pointCount - 1, segments.size());
		float[] first = segments.get(0), last = segments.get(segments.size() - 1);
		// Comparing the start of the first segment with the end of the last, with each point
		// divided by candidateTextSize, shows that the path ends on the final point; the tolerance
		// of 0.01 absorbs float rounding.
		assertEquals(stroke.points[stroke.pointCount].x / scale - stroke.points[1].x / scale, last[2] - first[0], 0.01);
		assertEquals(stroke.points[stroke.pointCount].y / scale - stroke.points[1].y / scale, last[3] - first[1], 0.01);
	}

	@Test
	public void anAlphaPolylineDrawsItsLastSegment() {
		List<float[]> segments = new ArrayList<>();
		Canvas recording = new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				segments.add(new float[] {x1, y1, x2, y2});
			}
		};
		// Three points (six floats) make a polyline of two segments, and both must be drawn,
		// including the last one.
		new CanvasRenderer(recording).drawPolylineAlpha(new float[] {0, 0, 10, 0, 10, 10}, 2, "#0000ff", 128);
		assertEquals(2, segments.size());
	}

	@Test
	public void theDemoStrokeKeepsItsLastPoint() {
		SetHandWrite_CanvasView canvas = new SetHandWrite_CanvasView(Robolectric.buildActivity(SetHandWriteActivity.class).setup().get(), null);
		// step is static and is set before set_gesture_dedo so that the demo loads the stroke for
		// digit 4, the same one the expected value takes from DigitStrokes.
		SetHandWriteActivity.step = 4;
		canvas.set_gesture_dedo();
		Path stroke = new DigitStrokes().getStrokes(4), shown = canvas.gesture;
		int n = stroke.pointCount;
		assertEquals(n, shown.pointCount);
		// The shown points are ints after scaling, but the expected difference truncates each end
		// separately, so the tolerance of 1 covers the rounding gap.
		assertEquals((int) (stroke.points[n].x * canvas.scale) - (int) (stroke.points[1].x * canvas.scale), shown.points[n].x - shown.points[1].x, 1);
		assertEquals((int) (stroke.points[n].y * canvas.scale) - (int) (stroke.points[1].y * canvas.scale), shown.points[n].y - shown.points[1].y, 1);
	}
}
