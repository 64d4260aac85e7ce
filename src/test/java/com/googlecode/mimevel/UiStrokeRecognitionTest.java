/*
 * Checks the stroke recogniser in Ui against digits given as key points on a 100 x 100 box, plus a
 * tap, a reversed stroke and a long stroke. The patterns are loaded once per class, and each case
 * sets the static Ui.strokeState before calling Ui.strokeRecognition, which returns the digit
 * found or 0.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Handwritten digits, recorded as the key points of a stroke on a 100 x 100 box. */
@RunWith(RobolectricTestRunner.class)
public class UiStrokeRecognitionTest {
	@BeforeClass
	public static void patterns() {
		Ui.initPatterns();
	}

	/** Joins the key points with 10 steps each, as a finger on the board gives them. */
	private static int recognise(int... keyPoints) {
		// With p key points there are p - 1 segments of 10 points each, plus the last point; 4
		// ints give 2 points, so 1 x 20 + 2 = 22 floats, or 11 points.
		float[] xy = new float[(keyPoints.length / 2 - 1) * 20 + 2];
		int n = 0;
		// The loop stops where no following point is left, since k + 3 must index the next y.
		for (int k = 0; k + 3 < keyPoints.length; k += 2) {
			for (int s = 0; s < 10; s++) {
				// s / 10f runs from 0 to 0.9, so each segment leaves out its end point, and the
				// next segment begins there.
				xy[n++] = keyPoints[k] + (keyPoints[k + 2] - keyPoints[k]) * s / 10f;
				xy[n++] = keyPoints[k + 1] + (keyPoints[k + 3] - keyPoints[k + 1]) * s / 10f;
			}
		}
		// The end point is added once after the loop, because no segment included it.
		xy[n++] = keyPoints[keyPoints.length - 2];
		xy[n] = keyPoints[keyPoints.length - 1];
		Ui.strokeState = new Path(xy);
		return Ui.strokeRecognition();
	}

	@Test
	public void recognisesRecordedDigits() {
		assertEquals(1, recognise(50, 0, 52, 100));
		assertEquals(2, recognise(0, 0, 100, 0, 100, 50, 0, 60, 0, 100, 100, 100));
		assertEquals(7, recognise(0, 0, 100, 0, 70, 40, 40, 60, 20, 100));
	}

	@Test
	public void strokeDrawnBackwardsMatchesItsMirroredPattern() {
		assertEquals(2, recognise(100, 100, 0, 100, 0, 60, 100, 50, 100, 0, 0, 0));
	}

	@Test
	public void tapIsNoDigit() {
		// Four points within 2 px of each other are a tap, and the recogniser answers 0 for it.
		Ui.strokeState = new Path(new float[] { 10, 10, 11, 10, 12, 11, 12, 12 });
		assertEquals(0, Ui.strokeRecognition());
	}

	@Test
	public void patternOnlyInTheExtraListIsFound() {
		assertEquals(9, recognise(100, 50, 100, 0, 0, 0, 100, 0, 100, 50, 100, 100, 0, 100));
	}

	@Test
	public void aSteepStrokeWhoseEndsLeanAwayIsNoOne() {
		assertEquals(1, recognise(0, 0, 10, 60));
		// A stroke that goes down to y = 60 and back up to y = 15 is no 1, while the plain slant
		// above is.
		assertEquals(0, recognise(0, 0, 0, 60, 10, 15));
	}

	@Test
	public void aLongStrokeTakesNoPointBeyondItsSlots() {
		// 2400 floats make 1200 points, yet after one more point the count stands at 1022.
		Path stroke = new Path(new float[2400]);
		stroke.addPoint(5, 5);
		assertEquals(1022, stroke.pointCount);
	}
}
