/*
 * Drives the handwriting wizard through Robolectric as a user would: it clicks its buttons, sends
 * touch strokes to the root view and reads the dialogs these open. The helpers build on each
 * other: start builds the activity, toStep1 clicks past both intro pages and waits for the canvas
 * to be laid out, stroke sends one drag, and waitFor pumps the main looper with real sleeps so
 * timers and other threads can finish. The wizard keeps its step, its gesture flag and its gesture
 * libraries in static fields, which fresh clears before each test.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aiming.mdt.R;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The handwriting set-up as a user goes through it (screen 320 x 470 px, density 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetHandWriteActivityTest {
	static final int TEXT = R.id.handwrite_text;

	@Before
	public void fresh() {
		// Static fields outlive one test, so each test starts with no gesture library loaded and
		// no valid gesture.
		TutorialState.gestureLibrary = TutorialState.primaryLibrary = TutorialState.secondaryLibrary = TutorialState.fallbackLibrary = null;
		SetHandWriteActivity.gestureValid = false;
	}

	static SetHandWriteActivity start() {
		return Robolectric.buildActivity(SetHandWriteActivity.class).setup().get();
	}

	static String text(Activity a) {
		return ((TextView) a.findViewById(TEXT)).getText().toString();
	}

	/** Runs the main looper and the wizard's timers and threads until done holds. */
	static void waitFor(BooleanSupplier done, View drawn) throws InterruptedException {
		// Drawing the view into this bitmap on each pass calls its draw code the way a frame
		// would, so work done while drawing moves forward too.
		Bitmap bitmap = drawn == null ? null : Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		// There are at most 1000 passes of 20 ms looper time plus 10 ms real sleep, which is about
		// 20 s of looper time and 10 s of wall time before the assertion fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (drawn != null)
				drawn.draw(new Canvas(bitmap));
			// The real sleep lets threads outside the main looper run.
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A stroke from (x1, y1) to (x2, y2) in the drawing screen's coordinates, as a finger makes it. */
	static void stroke(Activity a, float x1, float y1, float x2, float y2) {
		// Events go to the first child of the content frame, so they pass through that view's
		// normal touch dispatch.
		View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The drag is a down event, then 20 moves 10 ms apart, each a twentieth further along,
		// then an up at t + 220 ms; from (160, 120) to (160, 330) each move adds 10.5 px of y.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 20; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x2, y2, 0));
		// Runs what the up event posted, such as the dialog that dialogText reads.
		ShadowLooper.idleMainLooper();
	}

	static String dialogText() {
		// Reads the latest dialog, so it must be called after the stroke or click that opens it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.handwrite_message)).getText().toString();
	}

	static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static SetHandWriteActivity toStep1() throws InterruptedException {
		SetHandWriteActivity a = start();
		// Two clicks go from the first intro page to the second and then to step 1.
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		TextView one = a.findViewById(R.drawable.abc_ic_star_half_black_36dp);
		// Waits until this text is cleared and the canvas has a width, so later strokes land on a
		// laid-out canvas.
		waitFor(() -> one.getText().length() == 0 && a.canvasView.getWidth() > 0, null);
		return a;
	}

	@Test
	public void introPagesPageAndEachLaunchStartsOnTheFirst() throws InterruptedException {
		SetHandWriteActivity a = start();
		assertEquals(a.getString(R.string.handwrite_intro_1), text(a));
		// One click pages forward, and on the second page that same button shows handwrite_start.
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		assertEquals(a.getString(R.string.handwrite_intro_2), text(a));
		assertEquals(a.getString(R.string.handwrite_start), ((TextView) a.findViewById(R.drawable.abc_ic_ab_back_material)).getText());
		// This button goes back from the second page to the first.
		a.findViewById(R.drawable.abc_dialog_material_background).performClick();
		assertEquals(a.getString(R.string.handwrite_intro_1), text(a));
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		assertEquals(1, SetHandWriteActivity.step);
		assertEquals(a.getString(R.string.handwrite_step_1), text(a));

		// A new activity starts again on the first page, so one click reaches only the second.
		SetHandWriteActivity again = start();
		again.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		assertEquals(again.getString(R.string.handwrite_intro_2), text(again));
	}

	@Test
	public void aDrawnDigitIsKeptOrRefusedWithItsMessage() throws InterruptedException {
		SetHandWriteActivity a = toStep1();
		// A 10 x 15 px stroke is refused as too small; each refusal is dismissed with the dialog's
		// button before the next try.
		stroke(a, 160, 200, 170, 215);
		assertEquals(a.getString(R.string.handwrite_too_small), dialogText());
		press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);

		// A tall stroke at x = 20, near the left edge of the 320 px screen, is refused as not in
		// the middle.
		stroke(a, 20, 100, 20, 300);
		assertEquals(a.getString(R.string.handwrite_wrong_place_middle), dialogText());
		press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);

		// Confirming with nothing drawn gives its own message.
		a.findViewById(R.drawable.abc_ic_go_search_api_material).performClick();
		assertEquals(a.getString(R.string.handwrite_nothing_drawn), dialogText());
		press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);

		// A 210 px vertical stroke at the centre is accepted, and confirming it asks whether to
		// keep it.
		stroke(a, 160, 120, 160, 330);
		a.findViewById(R.drawable.abc_ic_go_search_api_material).performClick();
		assertEquals(a.getString(R.string.handwrite_keep_question), dialogText());
	}

	@Test
	public void aTapWhileADigitIsKeptDoesNotLetTheNextStrokeStartAtTheEdge() throws InterruptedException {
		SetHandWriteActivity a = toStep1();
		stroke(a, 160, 120, 160, 330);
		// A zero-length tap after the good stroke.
		stroke(a, 160, 200, 160, 200);
		a.findViewById(R.drawable.abc_ic_go_search_api_material).performClick();
		press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		waitFor(() -> SetHandWriteActivity.step == 2, a.canvasView);
		// The edge stroke must still be judged by its own position and get the same refusal as in
		// step 1.
		stroke(a, 20, 100, 20, 300);
		assertEquals(a.getString(R.string.handwrite_wrong_place_middle), dialogText());
	}

	@Test
	public void restartOnTheFinishScreenBeginsAgainAtTheFirstDigit() throws InterruptedException {
		SetHandWriteActivity a = toStep1();
		// Setting step to 9 and advancing reaches the finish screen without drawing nine digits.
		SetHandWriteActivity.step = 9;
		a.goToNextStep();
		a.findViewById(R.drawable.abc_dialog_material_background).performClick();
		assertEquals(1, SetHandWriteActivity.step);
		assertEquals(a.getString(R.string.handwrite_step_1), text(a));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.handwrite_digits).getVisibility());
	}

	@Test
	public void nineDigitsAreSavedWithTheirStrokesAndTheWizardAnswers8() throws InterruptedException {
		SetHandWriteActivity a = toStep1();
		for (int digit = 1; digit <= 9; digit++) {
			// Digits 1 to 3 are a 210 px line in the middle; from 4 on, each stroke starts on the
			// button tagged with its digit.
			if (digit < 4) {
				stroke(a, 160, 120, 160, 330);
			} else {
				View button = ((ViewGroup) a.findViewById(R.id.handwrite_digits)).findViewWithTag("" + digit);
				int[] at = new int[2], root = new int[2];
				button.getLocationInWindow(at);
				a.findViewById(android.R.id.content).getLocationInWindow(root);
				// The button centre in window coordinates, minus the content view's window origin,
				// gives the coordinates the root view receives.
				float x = at[0] - root[0] + button.getWidth() / 2f, y = at[1] - root[1] + button.getHeight() / 2f;
				// The stroke ends at x = 160 and 150 px toward the middle: it goes up from a
				// button below y = 235 (half of 470) and down otherwise.
				stroke(a, x, y, 160, y > 235 ? y - 150 : y + 150);
			}
			a.findViewById(R.drawable.abc_ic_go_search_api_material).performClick();
			// The keep question is answered only for the first digit; the loop expects later
			// confirms to move on without a dialog.
			if (digit == 1)
				press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);
			final int next = digit + 1;
			// Each pass waits for step to reach the next digit, or for the finish view to appear
			// after the ninth.
			waitFor(() -> SetHandWriteActivity.step == next || a.findViewById(R.drawable.abc_ic_menu_paste_mtrl_am_alpha) != null,
					digit < 4 ? a.canvasView : null);
		}
		a.findViewById(R.drawable.abc_ic_menu_paste_mtrl_am_alpha).performClick();
		assertEquals(8, Shadows.shadowOf(a).getResultCode());

		// the next start loads them from the library
		TutorialState.primaryLibrary = TutorialState.secondaryLibrary = TutorialState.fallbackLibrary = null;
		Ui.loadResources(a, new PuzzleLibrary(a));
		assertEquals(9, TutorialState.primaryLibrary.getGestureEntries().size());
		for (int digit = 1; digit <= 3; digit++) {
			// the stored stroke keeps its height; the animation works on a copy
			float[] points = TutorialState.primaryLibrary.getGestures("" + digit).get(0).getStrokes().get(0).points;
			// points holds x, y pairs, so points[1] is the first y and the last entry is the last
			// y; 330 - 120 = 210, within 15 px.
			assertEquals(210, points[points.length - 1] - points[1], 15);
		}
	}

	/** Step 4 with a stroke started on the 7: the message, then its try-again plays the demo. */
	static SetHandWriteActivity demoOfThe4() {
		SetHandWriteActivity a = start();
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		// One click reaches the second intro page; with step forced to 3, the next click advances
		// to step 4.
		SetHandWriteActivity.step = 3;
		a.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
		assertEquals(4, SetHandWriteActivity.step);
		View wrong = ((ViewGroup) a.findViewById(R.id.handwrite_digits)).findViewWithTag("7");
		int[] at = new int[2];
		wrong.getLocationInWindow(at);
		// The stroke starts 15 px inside the top-left corner of the 7 button and ends low in the
		// middle, at (160, 420).
		stroke(a, at[0] + 15, at[1] + 15, 160, 420);
		assertEquals(a.getString(R.string.handwrite_wrong_place_button), dialogText());
		press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		return a;
	}

	@Test
	public void aStrokeStartedOnTheWrongButtonPlaysTheDemo() throws InterruptedException {
		SetHandWriteActivity a = demoOfThe4();
		// After more than 30 segments of the demo stroke have played, enough of it is on the
		// canvas to find in green.
		waitFor(() -> a.canvasView.strokeIndex > 30, null);
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		a.canvasView.draw(new Canvas(bitmap));
		assertTrue(count(bitmap, Color.GREEN) > 50);
		// The canvas is hidden once the demo ends.
		waitFor(() -> a.canvasView.getVisibility() == View.INVISIBLE, null);
		// The demo ends with the segment to the stroke's last point drawn.
		assertEquals(a.canvasView.gesture.pointCount, a.canvasView.strokeIndex);
	}

	@Test
	public void tryAgainWhileTheDemoPlaysEndsTheDemo() throws InterruptedException {
		SetHandWriteActivity a = demoOfThe4();
		// The click must land while the demo is showing and the wizard is not busy.
		waitFor(() -> !a.busy && a.canvasView.showGesture, null);
		a.findViewById(R.drawable.abc_ic_search_api_material).performClick();
		waitFor(() -> !a.canvasView.showGesture, null);
	}

	static int count(Bitmap bitmap, int color) {
		// Only pixels exactly equal to the colour count, so blended edge pixels are skipped; a 320
		// x 470 bitmap takes 150400 checks.
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					n++;
		return n;
	}
}
