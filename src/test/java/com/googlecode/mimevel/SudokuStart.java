/*
 * Makes README screenshots rather than checking behaviour: it opens the main menu on a 360 x 720
 * dp screen at xhdpi (720 x 1440 px) and saves it as a PNG, switches the theme and saves again,
 * then follows the started intents through New game to a puzzle and saves that screen. save idles
 * the looper before each capture so pending layout and posted work finish, and next builds each
 * following activity from the intent the previous one started.
 */
package com.googlecode.mimevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start of the sudoku app for the README: launches MainActivity as a phone would and saves the
 * screen to target/sudoku-menu.png; switches the look (target/sudoku-menu-old.png); then opens
 * New game, the first variant and its first puzzle (target/sudoku-game.png).
 * Run: mvn -B -q test -Dtest=SudokuStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SudokuStart {
	static void save(Activity activity, String file) throws IOException {
		// Three seconds of looper time lets posted work and animations settle before the capture.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it covers the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target may not exist yet, so the parent folder is made first.
		new File(file).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(file).getAbsolutePath());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent the previous activity started, so the new activity is built as the app
		// would have launched it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws IOException {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		save(menu, "target/sudoku-menu.png");
		menu.findViewById(com.aiming.mdt.R.id.changeThemeButton).performClick();
		save(menu, "target/sudoku-menu-old.png");

		menu.findViewById(com.aiming.mdt.R.id.newButton).performClick();
		NewGameActivity newGame = next(menu, NewGameActivity.class);
		ListView list = newGame.findViewById(com.aiming.mdt.R.id.listItems);
		// The first click picks the first variant and the second its first puzzle; both are row 0
		// of the same list view.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		save(next(newGame, ResumeGameActivity.class), "target/sudoku-game.png");
	}
}
