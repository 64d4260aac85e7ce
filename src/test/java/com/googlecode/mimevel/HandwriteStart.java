/*
 * Steps through the handwriting wizard the way a user would, using the start, stroke, press and
 * waitFor helpers of SetHandWriteActivityTest, and saves a PNG of the whole window at each stage.
 * Each waitFor polls a condition on the pen animation or the canvas view, so every screenshot is
 * taken at a stable moment and not at an arbitrary frame. SetHandWriteActivity.step is static, so
 * it is set by hand to jump ahead before goToNextStep. The last wait holds the test open until the
 * demo canvas hides itself, so the run finishes only after the demo has completed.
 */
package com.googlecode.mimevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.aiming.mdt.R;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The handwriting set-up for the README: opens the wizard, lets its pen animation run, draws a 1,
 * starts a 4 on the wrong button to see the stroke demo, and saves each screen to
 * target/handwrite-*.png. Run: mvn -B -q test -Dtest=HandwriteStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwriteStart {
	@Test
	public void start() throws Exception {
		SetHandWriteActivity a = SetHandWriteActivityTest.start();
		View intro = a.findViewById(R.id.handwrite_animation);
		HandWriteAnimator pen = ((Mimevel_CustomView) intro).animator;
		// The 20 extra frames past the stroke's point count let the digit be fully drawn before
		// the intro is captured.
		SetHandWriteActivityTest.waitFor(() -> pen.frame > pen.strokes[pen.currentDigit].pointCount + 20, intro);
		save(a, "intro");
		a = SetHandWriteActivityTest.toStep1();
		// A vertical drag from (160, 120) down to (160, 330) is written as the 1 for the first
		// step.
		SetHandWriteActivityTest.stroke(a, 160, 120, 160, 330);
		save(a, "step1");
		SetHandWriteActivity s = a;
		// Views are found here by drawable ids used as view ids, exactly as the layout assigns
		// them.
		s.findViewById(R.drawable.abc_ic_go_search_api_material).performClick();
		SetHandWriteActivityTest.press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		// Waits until the stroke's move into the cell is less than half done, so the screenshot
		// catches it mid-flight.
		SetHandWriteActivityTest.waitFor(() -> s.canvasView.progress < 0.5f, s.canvasView);
		save(a, "step1-into-cell");
		SetHandWriteActivityTest.waitFor(() -> SetHandWriteActivity.step == 2, s.canvasView);
		// Forces the wizard on to step 3 once it has reached step 2, skipping the steps in
		// between.
		SetHandWriteActivity.step = 3;
		s.goToNextStep();
		View seven = ((ViewGroup) s.findViewById(R.id.handwrite_digits)).findViewWithTag("7");
		int[] at = new int[2];
		seven.getLocationInWindow(at);
		// The drag starts 15 px inside the button tagged "7", the wrong button for the expected 4,
		// and ends on the board; this mistake is what triggers the stroke demo.
		SetHandWriteActivityTest.stroke(s, at[0] + 15, at[1] + 15, 160, 420);
		SetHandWriteActivityTest.press(ShadowDialog.getLatestDialog(), R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		// A null view is passed here, unlike the earlier waits that named a view to redraw; 40
		// stroke points are enough for the demo to be clearly visible.
		SetHandWriteActivityTest.waitFor(() -> s.canvasView.strokeIndex > 40, null);
		save(a, "demo4");
		SetHandWriteActivityTest.waitFor(() -> s.canvasView.getVisibility() == View.INVISIBLE, null);
	}

	/**
	 * Draws the decor view rather than a single child, so dialogs inside the window and the title
	 * area are included. The target directory must already exist, as it does in a Maven build, or
	 * the FileOutputStream constructor throws.
	 */
	static void save(SetHandWriteActivity a, String name) throws IOException {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/handwrite-" + name + ".png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/handwrite-" + name + ".png");
	}
}
