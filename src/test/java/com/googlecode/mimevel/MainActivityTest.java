/*
 * Starts MainActivity under Robolectric and checks the menu through its views, the intents it
 * starts, its shared preferences and the puzzle database it reads. State carries from one activity
 * instance to the next through the static TutorialState fields, the "PreferenciasSudoku"
 * preferences and the PuzzleLibrary database on the application context, which is why several
 * tests start the activity more than once. Started intents are taken from Robolectric's queue one
 * at a time, so each click must be followed by its own getNextStartedActivity call. Two tests wait
 * on real time to see the highlight timer fire, idling the main looper as they go.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.aiming.mdt.R;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.sudokustrategytutorial.tutorial.SudokuStrategy;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sudoku menu as a phone starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final PuzzleLibrary library = new PuzzleLibrary(context);

	@Before
	public void noTutorialRun() {
		// Runs before each test so that a tutorial run left active by an earlier test does not
		// redirect the menu.
		TutorialState.tutorialActive = false;
	}

	private static String started(MainActivity menu) {
		// Pops the oldest started intent that has not been read yet, so calls must follow the
		// order of the clicks.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuShowsInTheNewLookWithFolderAndResumeAsTheLibrarySays() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		assertEquals(View.VISIBLE, menu.findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.folderButton).getVisibility());
		assertFalse(menu.findViewById(R.id.resumeButton).isEnabled());
		assertEquals(1, menu.animationCycle); // the intro animations ran once

		// Adding a puzzle and saving an unsolved game with one move and 1000 ms is what turns on
		// the folder and resume controls after the next resume.
		long id = library.addPuzzle(library.getFolderId("Imported Puzzles"), "a", PuzzleCodec.getPuzzleValues("standard_n_1"));
		library.saveGame(id, new byte[] { 1 }, 1000, false);
		// The menu reads the library again on resume, so pause().resume() is needed before the new
		// state shows.
		controller.pause().resume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.folderButton).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.arrowImageView3).getVisibility());
		assertTrue(menu.findViewById(R.id.resumeButton).isEnabled());
	}

	@Test
	public void fullscreenByDefaultHidesTheTitleBar() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(menu.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
	}

	@Test
	public void aLostLibraryGetsItsSolvedScoresBackFromThePreferences() {
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		long id = library.addPuzzle(library.getFolderId("Imported Puzzles"), "a", PuzzleCodec.getPuzzleValues("standard_n_1"));
		// A null game state with the solved flag set records a solved score for puzzle "a".
		library.saveGame(id, null, 1000, true);
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // the score is backed up
		// The test's own library handle is closed before the database file is deleted.
		library.close();
		context.deleteDatabase("puzzles.db");

		// Two more full lifecycles run after the delete, and by the end the solved count has been
		// rebuilt from the preferences.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertEquals(1, new PuzzleLibrary(context).getSolvedPuzzleCount());
		// The backup is tab-separated text, and the name "a" with time 1000 appears between tabs.
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("scores_backup", "").contains("\ta\t1000\t"));
	}

	@Test
	public void themeSwitchShowsTheOldLookAndIsKept() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One click switches to the old look: the title view is gone and the preference false is
		// saved.
		menu.findViewById(R.id.changeThemeButton).performClick();
		assertNull(menu.findViewById(R.id.menuTitle));
		assertEquals(View.GONE, menu.findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha).getVisibility());
		assertFalse(menu.getSharedPreferences("PreferenciasSudoku", Context.MODE_PRIVATE).getBoolean("new_theme_preference", true));

		// A new instance reads the saved preference, which also sets the static newTheme flag.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(TutorialState.newTheme);
		assertNull(again.findViewById(R.id.menuTitle));
		again.findViewById(R.id.changeThemeButton).performClick();
		assertNotNull(again.findViewById(R.id.menuTitle));
	}

	@Test
	public void newsDialogShowsOncePerVersionToPlayersWithMoreThanFiveSolved() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());

		long folder = library.getFolderId("Puzzles");
		// Six solved games are saved, one more than the threshold of five; i % 5 + 1 reuses key 1
		// for the sixth, but each loop pass adds a new puzzle row.
		for (int i = 0; i < 6; i++)
			library.saveGame(library.addPuzzle(folder, null, PuzzleCodec.getPuzzleValues("standard_n_" + (i % 5 + 1))), new byte[0], 0, true);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The stored version equals TutorialState.newsVersion, and the third start, with that
		// version already stored, shows no dialog.
		assertEquals(TutorialState.newsVersion, context.getSharedPreferences("PreferenciasSudoku", Context.MODE_PRIVATE).getInt("versionUltimoMensajeNovedades", 0));

		// Clearing the shadow's latest dialog stops the earlier one from passing the null check.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.settingsButton).performClick();
		assertEquals(SettingsActivity.class.getName(), started(menu));
		menu.findViewById(com.vunngleser.warren.R.dimen.notification_content_margin_start).performClick();
		assertEquals(AboutActivity.class.getName(), started(menu));
		menu.findViewById(R.drawable.abc_scrubber_track_mtrl_alpha).performClick();
		assertEquals(HelpActivity.class.getName(), started(menu));
		menu.findViewById(R.id.newButton).performClick();
		assertEquals(NewGameActivity.class.getName(), started(menu));
		menu.findViewById(R.id.strategyTutorialButton).performClick();
		assertEquals(SudokuStrategy.class.getName(), started(menu));
		// Opening the tutorial also stores the width of the l1 layout in the static layoutWidth.
		assertEquals(menu.findViewById(R.id.l1).getWidth(), TutorialState.layoutWidth);
		menu.findViewById(R.id.resumeButton).performClick();
		assertEquals(ResumeGameActivity.class.getName(), started(menu));
		menu.findViewById(R.id.folderButton).performClick();
		Intent folder = shadowOf(menu).getNextStartedActivity();
		// The folder button opens the "Imported Puzzles" folder by its id, passed as an extra.
		assertEquals(library.getFolderId("Imported Puzzles"), folder.getLongExtra(Constants.EXTRA_FOLDER_ID, -1));
	}

	@Test
	public void rateOpensTheStorePage() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.rateButton).performClick();
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.sudoku.classic.logicgame.free", rate.getDataString());
		// One click is expected to leave the rate counter preference at 11.
		assertEquals(11, menu.getSharedPreferences("PreferenciasSudoku", Context.MODE_PRIVATE).getInt("contadorPleaseEnterRate", 0));
	}

	@Test
	public void rateWithNoStoreSaysSo() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
		// the store intent fails and the menu must show its toast instead.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.rateButton).performClick();
		assertEquals(menu.getString(R.string.rate_no_store), ShadowToast.getTextOfLatestToast());
	}

	/** Waits (7.5 s) for the next highlight pass, which sets the resume button's background again. */
	private static void waitForHighlightPass(MainActivity menu) throws InterruptedException {
		// The background is cleared first, so a non-null background can only come from a pass that
		// ran after this point.
		View resume = menu.findViewById(R.id.resumeButton);
		resume.setBackground(null);
		// The loop polls at most 100 times at 100 ms each, idling the main looper every time so
		// that work posted by the timer thread actually runs.
		for (int i = 0; i < 100 && resume.getBackground() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(resume.getBackground());
	}

	@Test
	public void aHighlightPassLeavesNoTimerThreadBehind() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only threads that are new since the snapshot and are named like java.util.Timer's
		// default "Timer-" threads are kept.
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		timers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("Timer-"));
		assertFalse(timers.isEmpty());
		waitForHighlightPass(menu);
		// Once a pass has run, each of those timer threads must end within one second.
		for (Thread thread : timers) {
			thread.join(1000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void theHighlightLoopRunsAgainAfterTheLookIsSwitchedBack() throws InterruptedException {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two clicks go to the old look and back, and the highlight passes must start again after
		// the second.
		menu.findViewById(R.id.changeThemeButton).performClick();
		menu.findViewById(R.id.changeThemeButton).performClick();
		waitForHighlightPass(menu);
	}

	@Test
	public void shareOffersTheInstalledNetworks() {
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Registering the package with the shadow package manager is what makes the menu treat
		// that network as installed.
		shadowOf(context.getPackageManager()).installPackage(whatsapp);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With that one package present, one share button is hidden and the other is shown.
		assertEquals(View.GONE, menu.findViewById(R.drawable.abc_ic_clear_material).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.drawable.abc_ic_star_black_16dp).getVisibility());

		menu.findViewById(R.drawable.abc_ic_star_black_16dp).performClick();
		Intent share = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share intent goes to the installed package and its text ends with the app's web
		// address string.
		assertEquals("com.whatsapp", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(menu.getString(R.string.app_www)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		menu.findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha).performClick();
		// This button opens the tweet intent URL.
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet"));
	}

	@Test
	public void tutorialRunOpensItsPuzzlesOneAfterAnother() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		menu.findViewById(R.id.tutorialButton).performClick();
		// The first tutorial puzzle is the standard_d_1 values, stored in the library as a new
		// puzzle.
		long id = shadowOf(menu).getNextStartedActivity().getLongExtra(Constants.EXTRA_PUZZLE_ID, -1);
		assertEquals(PuzzleCodec.getPuzzleValues("standard_d_1"), library.getPuzzle(id));
		// Coming back to the menu moves the tutorial to step 1 and opens the same stored puzzle
		// again instead of adding another.
		controller.pause().resume();
		assertEquals(1, TutorialState.tutorialStep);
		assertEquals(id, shadowOf(menu).getNextStartedActivity().getLongExtra(Constants.EXTRA_PUZZLE_ID, -1));
	}
}
