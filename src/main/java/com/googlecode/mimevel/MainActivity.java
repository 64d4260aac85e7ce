/*
 * Runs the app's main menu. It picks one of two layouts from a theme flag stored in preferences,
 * connects each menu button to the screen it opens, and recomputes the folder and resume state
 * each time the screen resumes. On the new theme it also plays intro slide-ins and a repeating
 * loop. After an idle delay that loop pulses the menu entries one after another, then spins the
 * share buttons, and the end of that spin schedules the next pass. The loop's callbacks compare
 * animationCycle with the value they captured, so bumping the counter in onPause or
 * startIntroAnimations drops the pending steps. Share buttons send a text to a chosen app or fall
 * back to a web page, and the static TutorialState fields drive a tutorial that onResume advances
 * through a fixed sequence of built-in puzzles.
 */
package com.googlecode.mimevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aiming.mdt.R;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.sudokustrategytutorial.tutorial.SudokuStrategy;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	@SuppressWarnings("UnusedDeclaration")
	private static final String className = MainActivity.class.getName();

	private Button resumeButton;
	private Button folderButton;

	/**
	 * Folder looked up by name in onCreate. Whether it has puzzles decides if the folder button
	 * and its arrow are shown, and it is passed to the folder list screen.
	 */
	private long folderId;

	private Button twitterButton;
	private Button facebookButton;
	private Button gPlusButton;
	private Button whatsappButton;

	/**
	 * Last share dialog shown. Share click handlers dismiss it to swap in the error dialog, and
	 * onResume dismisses it if it is still showing when the user comes back.
	 */
	private Dialog currentDialog;

	/**
	 * Views pulsed in order by animateViewSequence. startAnimationLoop rebuilds it with 7 entries
	 * when the folder button is visible and 6 otherwise, so an index only means something for the
	 * array built in the same pass.
	 */
	private View[] animatedViews;
	/**
	 * Index the timer task starts the pulse sequence from. startAnimationLoop resets it to 0 and
	 * nothing in this class advances it, so each pass begins at the first entry.
	 */
	private int animationIndex = 0;
	/**
	 * Milliseconds the timer waits before each pulse pass; resetAnimationTiming restores 7500.
	 */
	private int idleDelay = 7500;
	/**
	 * Base time unit in milliseconds. With 200, the hold before each pulse lasts 4 * 200 / 9 = 88
	 * ms (integer division), the shrink and the enlarge last 200 ms each, and the closing
	 * share-button spin lasts 400 ms.
	 */
	private int animationDuration = 200;
	/**
	 * True while no pass is armed or running. startAnimationLoop only proceeds when its start
	 * argument equals this flag, and onPause and startIntroAnimations set it back to true.
	 */
	private boolean animationStopped = true;
	/**
	 * Generation number kept in 0..999. Each scheduled task and animation listener captures it and
	 * does nothing once it has changed.
	 */
	int animationCycle = 0;

	private TextView textView;
	private ImageView imageView;

	private PuzzleLibrary puzzleLibrary;

	/**
	 * Resolves a tutorial puzzle: buildPuzzleKey turns the three indices into a text key, and
	 * PuzzleCodec returns the puzzle values stored under it. Indices out of range throw
	 * IllegalStateException before any lookup.
	 */
	private String loadPuzzle(int group, int level, int page) {
		String key = buildPuzzleKey(group, level, page);

		return PuzzleCodec.getPuzzleValues(key);
	}

	/**
	 * Records the news version as shown, under the same key getLastNewsVersion reads. commit
	 * writes synchronously, before the dialog appears.
	 */
	private void saveNewsVersion(int version) {
		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = settings.edit();
		preferencesEditor.putInt("versionUltimoMensajeNovedades", version);
		preferencesEditor.commit();
	}

	/**
	 * Builds the key from a group prefix, a level letter and a 1-based page number. For example,
	 * group 0, level 5, page 0 gives "standard_d_1", and group 1, level 6, page 4 gives
	 * "squiggly_w_5". Groups other than 0 or 1 and levels outside 0..6 throw
	 * IllegalStateException.
	 */
	private String buildPuzzleKey(int group, int level, int page) {
		StringBuilder builder = new StringBuilder();

		switch (group) {
			case 0:
				builder.append("standard_");
				break;
			case 1:
				builder.append("squiggly_");
				break;
			default:
				throw new IllegalStateException();
		}

		switch (level) {
			case 0:
				builder.append("n_");
				break;
			case 1:
				builder.append("x_");
				break;
			case 2:
				builder.append("h_");
				break;
			case 3:
				builder.append("p_");
				break;
			case 4:
				builder.append("c_");
				break;
			case 5:
				builder.append("d_");
				break;
			case 6:
				builder.append("w_");
				break;
			default:
				throw new IllegalStateException();
		}

		// Pages are 0-based in the tutorial state but 1-based in keys, so only pages 0..4 pass;
		// page 5 becomes 6 and throws.
		int pageNumber = page + 1;
		if (pageNumber < 1 || pageNumber > 5)
			throw new IllegalStateException();

		builder.append(pageNumber);

		return builder.toString();
	}

	/**
	 * Returns 0 when no version was ever saved, so a fresh install differs from any nonzero
	 * current news version.
	 */
	private int getLastNewsVersion() {
		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);
		return settings.getInt("versionUltimoMensajeNovedades", 0);
	}

	/**
	 * Restores the default 7500 ms idle delay and the 200 ms base duration; onResume calls it
	 * before the intro animations start the loop.
	 */
	public void resetAnimationTiming() {

		idleDelay = 7500;
		animationDuration = 200;

	}

	/**
	 * Runs one pulse for entry n and chains the rest: an 88 ms hold, then a shrink to 85% whose
	 * start sets entry n's background and begins the same chain for n + 1, then an enlarge back to
	 * full size. Because the next entry's hold overlaps this shrink, entries pulse about 88 ms
	 * apart. When the last entry finishes enlarging, the share buttons spin and the first of them
	 * schedules the next pass. Each step is skipped once animationCycle no longer equals cycle.
	 */
	public void animateViewSequence(final int n, final int cycle) {
		// Moving from a fixed 1-pixel offset to the same offset keeps the view still, so this
		// animation only acts as a timed pause before the shrink.
		Animation translation = new TranslateAnimation(
				Animation.ABSOLUTE, 1,
				Animation.ABSOLUTE, 1,
				Animation.ABSOLUTE, 1,
				Animation.ABSOLUTE, 1
		);
		translation.setDuration(4 * animationDuration / 9);

		translation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5f the view shrinks about
				// its own centre.
				Animation gentleShrink = new ScaleAnimation(1f, 0.85f, 1f, 0.85f, 1, 0.5f, 1, 0.5f);
				gentleShrink.setDuration(animationDuration);
				gentleShrink.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Starting entry n + 1 here, rather than after the enlarge, lets the
						// pulses overlap; the bounds check ends the chain at the last entry.
						highlightView(true, n);
						if ((n + 1) < animatedViews.length) {
							if (cycle == animationCycle) {
								animateViewSequence(n + 1, cycle);
							}
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Animation gentkeEnlarge = new ScaleAnimation(0.85f, 1f, 0.85f, 1f, 1, 0.5f, 1, 0.5f);
						gentkeEnlarge.setDuration(animationDuration);
						gentkeEnlarge.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Only the last entry's enlarge ends the pass, by spinning the
								// four share buttons for twice the base duration.
								if (n + 1 == animatedViews.length) {
									if (cycle == animationCycle) {
										// Only this first spin passes stop = true, so exactly one
										// listener clears the backgrounds and restarts the loop;
										// the other three only spin.
										animateView(findViewById(R.drawable.abc_ic_arrow_drop_right_black_24dp), 0, animationDuration * 2, true, true, cycle);
										animateView(findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha), 0, animationDuration * 2, true, false, cycle);
										animateView(findViewById(R.drawable.abc_ic_clear_material), 0, animationDuration * 2, true, false, cycle);
										animateView(findViewById(R.drawable.abc_ic_star_black_16dp), 0, animationDuration * 2, true, false, cycle);
									}
								}
							}
						});
						if (cycle == animationCycle) {
							animatedViews[n].startAnimation(gentkeEnlarge);
						}
					}
				});

				// Both branches start the shrink on entry n while the cycle still matches; the
				// callers only pass indices inside the array.
				if (n == animatedViews.length - 1) {
					if (cycle == animationCycle) {
						animatedViews[n].startAnimation(gentleShrink);
					}
				} else if (n < animatedViews.length) {
					if (cycle == animationCycle) {
						animatedViews[n].startAnimation(gentleShrink);
					}
				}
			}
		});

		if (cycle == animationCycle) {
			animatedViews[n].startAnimation(translation);
		}
	}

	/**
	 * Keeps a copy of the given preferences in the puzzle library. A pending import flagged in
	 * TutorialState takes priority and clears its flag so it runs once; otherwise an existing
	 * backup is updated, or a first backup is created.
	 */
	public void syncPreferences(SharedPreferences preferences) {

		// si hay puntuaciones para importar las importo
		if (TutorialState.importPending) {
			puzzleLibrary.importScores(preferences);
			TutorialState.importPending = false;
		} else if (puzzleLibrary.hasBackup()) {
			puzzleLibrary.updateBackup(preferences);
		} else {
			puzzleLibrary.createBackup(preferences);
		}

	}

	/**
	 * Spins v about its centre after offset milliseconds: two turns when circular, or three turns
	 * with a fade-in otherwise, both using the same offset and duration. For example, the intro
	 * passes offset 300, duration 1800 and circular false, which gives a 1.8 s fade with three
	 * turns after 0.3 s. With stop set, the spin resets the menu backgrounds as it starts and, if
	 * the cycle is unchanged when it ends, calls startAnimationLoop(false, cycle) to arm the next
	 * pass.
	 */
	public void animateView(View v, int offset, int duration, boolean circular, boolean stop, int cycle) {
		AnimationSet set = new AnimationSet(true);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(duration);
		fadeIn.setStartOffset(offset);

		Animation spin;
		if (circular) {
			spin = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF
					, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			spin = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF
					, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}

		spin.setDuration(duration);
		spin.setStartOffset(offset);

		if (!circular) {
			set.addAnimation(fadeIn);
		}
		set.addAnimation(spin);

		if (stop) {
			spin.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					clearBackgrounds();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (cycle == animationCycle) {
						startAnimationLoop(false, cycle);
					}
				}
			});
		}
		v.startAnimation(set);
	}

	/**
	 * Arms one pulse pass after the idle delay. The guard reduces to start == animationStopped: a
	 * fresh start (true) proceeds only when the loop is stopped, and the restart from the closing
	 * spin (false) proceeds only while it is running. For example, after onPause sets
	 * animationStopped to true, a late restart with false is ignored, while startIntroAnimations's
	 * call with true goes ahead.
	 */
	public void startAnimationLoop(boolean start, int cycle) {

		if ((animationStopped && (start == animationStopped)) || (!animationStopped && (animationStopped == start))) {
			animationIndex = 0;
			animationStopped = false;

			// The folder button joins the sequence only when visible; onResume and toggleTheme
			// both set its visibility before calling startIntroAnimations.
			if (findViewById(R.id.folderButton).getVisibility() == View.VISIBLE) {
				animatedViews = new View[7];
				animatedViews[0] = findViewById(R.id.resumeButton);
				animatedViews[1] = findViewById(R.id.newButton);
				animatedViews[2] = findViewById(R.id.folderButton);
				animatedViews[3] = findViewById(R.id.settingsButton);
				animatedViews[4] = findViewById(R.drawable.abc_scrubber_track_mtrl_alpha);
				animatedViews[5] = findViewById(R.id.strategyTutorialButton);
				animatedViews[6] = findViewById(R.id.menuFooter);
			} else {
				animatedViews = new View[6];
				animatedViews[0] = findViewById(R.id.resumeButton);
				animatedViews[1] = findViewById(R.id.newButton);
				animatedViews[2] = findViewById(R.id.settingsButton);
				animatedViews[3] = findViewById(R.drawable.abc_scrubber_track_mtrl_alpha);
				animatedViews[4] = findViewById(R.id.strategyTutorialButton);
				animatedViews[5] = findViewById(R.id.menuFooter);
			}

			// The handler is bound to the thread running this method, which is the UI thread for
			// the shown callers. The timer task runs on the timer's own thread and hops back
			// through the handler, and runOnUiThread then runs at once because it is already on
			// the UI thread.
			final Handler handler = new Handler();
			Timer timer = new Timer(false);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// One task per timer: cancelling ends the timer's thread once this run returns.
					timer.cancel();
					handler.post(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The cycle is checked again when the delay ends, so a pass
									// armed before onPause never starts.
									if (cycle == animationCycle) {
										animateViewSequence(animationIndex, cycle);
									}
								}
							});
						}
					});
				}
			};
			// With a delay of zero or less nothing is scheduled and animationStopped stays false,
			// so a later fresh start is refused until something sets the flag back to true.
			// Scheduling failures are only logged.
			if (idleDelay > 0) {
				if (idleDelay + System.currentTimeMillis() > 0) {
					try {
						timer.schedule(timerTask, idleDelay);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Scans every installed application for an exact package-name match; an empty list gives
	 * false.
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> list = pm.getInstalledApplications(0);
		for (ApplicationInfo ai : list) {
			if (ai.packageName.equals(packagename)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the usuarioVieneDeFreeSudoku preference once; 9 marks it as unset. The first call
	 * stores 1 when more than 50 puzzles are solved and 0 otherwise. For example, 51 solved stores
	 * 1 and 50 stores 0, and later calls leave the stored value alone.
	 */
	public void updateFreeSudokuFlag() {
		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);

		// si todavía no está definido si el usuario viene de free sudoku o no
		if (settings.getInt("usuarioVieneDeFreeSudoku", 9) == 9) {

			int usuarioVieneDeFreeSudoku;
			if (puzzleLibrary.getSolvedPuzzleCount() > 50) {
				usuarioVieneDeFreeSudoku = 1;
			} else {
				usuarioVieneDeFreeSudoku = 0;
			}

			// almacenarlo permanentemente
			SharedPreferences.Editor preferencesEditor = settings.edit();
			preferencesEditor.putInt("usuarioVieneDeFreeSudoku", usuarioVieneDeFreeSudoku);
			preferencesEditor.commit();
		}
	}

	/**
	 * Sets the background of the view at entry n, found by comparing identity against each menu
	 * view in turn.
	 */
	public void highlightView(boolean highlighted, int n) {
		if (animatedViews[n] == findViewById(R.id.resumeButton)) {
			findViewById(R.id.resumeButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		} else if (animatedViews[n] == findViewById(R.id.folderButton)) {
			findViewById(R.id.folderButton).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
		} else if (animatedViews[n] == findViewById(R.id.newButton)) {
			findViewById(R.id.newButton).setBackgroundResource(R.dimen.abc_action_bar_progress_bar_size);
		} else if (animatedViews[n] == findViewById(R.drawable.abc_scrubber_track_mtrl_alpha)) {
			findViewById(R.drawable.abc_scrubber_track_mtrl_alpha).setBackgroundResource(R.dimen.abc_action_bar_progress_bar_size);
		} else if (animatedViews[n] == findViewById(R.id.settingsButton)) {
			findViewById(R.id.settingsButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		} else if (animatedViews[n] == findViewById(R.id.strategyTutorialButton)) {
			findViewById(R.id.strategyTutorialButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		} else if (animatedViews[n] == findViewById(R.id.menuFooter)) {
			// The footer entry covers three footer views at once.
			findViewById(R.drawable.abc_scrubber_control_off_mtrl_alpha).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
			findViewById(R.id.rateButton).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
			findViewById(com.vunngleser.warren.R.dimen.notification_content_margin_start).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
		}

	}

	/**
	 * Sends the share text with ACTION_SEND to one package only. The text is the template with
	 * NOMBRE_APP replaced by the app name, then a newline and the web address string. Returns
	 * false when startActivity throws, for example ActivityNotFoundException when that package has
	 * no matching activity.
	 */
	public boolean shareToPackage(String packageName) {
		Intent share = new Intent();
		share.setType("text/plain");

		String shareText = getString(R.string.f67).replace("NOMBRE_APP", getString(R.string.app_name)) + "\n" + getString(R.string.app_www);

		share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
		share.setAction(android.content.Intent.ACTION_SEND);
		share.setPackage(packageName);

		boolean success = true;
		try {
			startActivity(share);
		} catch (Exception ex2) {
			success = false;
		}

		return success;
	}

	/**
	 * Looks up views in the current layout and attaches click handlers, so it has to run again
	 * after every setContentView; toggleTheme does so. The coming-soon button and the
	 * text-or-image swap are set up only on the new theme.
	 */
	public void setupButtons() {
		resumeButton = (Button) findViewById(R.id.resumeButton);
		resumeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openResumeGame();
			}
		});

		((Button) findViewById(R.id.newButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openNewGame();
			}
		});

		folderButton = (Button) findViewById(R.id.folderButton);
		folderButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openFolderList();
			}
		});

		((Button) findViewById(R.id.settingsButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openSettings();
			}
		});

		((Button) findViewById(R.drawable.abc_scrubber_track_mtrl_alpha)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openHelp();
			}
		});

		((Button) findViewById(R.id.strategyTutorialButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openStrategyTutorial();
			}
		});

		((Button) findViewById(R.id.tutorialButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startTutorial();
			}
		});

		((Button) findViewById(com.vunngleser.warren.R.dimen.notification_content_margin_start)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAbout();
			}
		});

		Button rateButton = (Button) findViewById(R.id.rateButton);
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rateApp();
			}
		});

		rateButton.setVisibility(View.VISIBLE);

		if (TutorialState.newTheme) {
			((Button) findViewById(R.drawable.abc_scrubber_control_off_mtrl_alpha)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showComingSoon();
				}
			});

			textView = (TextView) findViewById(R.id.createOwnText);

			imageView = (ImageView) findViewById(R.drawable.abc_spinner_textfield_background_material);

			// si el texto no cabe en una línea, mostrar la imagen en su lugar
			textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on first layout, so the line count is checked
					// once; if the text wraps to two or more lines, the image replaces it.
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if(textView.getLineCount() > 1){
						textView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}
			});


		}

		((Button) findViewById(R.id.changeThemeButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleTheme();
			}
		});

	}

	/**
	 * Replaces currentDialog with a new dialog before showing it, so the handlers' later dismiss
	 * acts on this one.
	 */
	public void showShareDialog(String redSocial) {
		currentDialog = createShareDialog(redSocial);
		currentDialog.show();
	}

	/**
	 * Back presses do not close this dialog; its button dismisses currentDialog. The message names
	 * the given network through the NOMBRE_SM placeholder, or is the share error text when passed
	 * "error".
	 */
	public Dialog createShareDialog(String redSocial) {

		View view = getLayoutInflater().inflate(R.integer.google_play_services_version, null);

		if (redSocial != "error") {
			((TextView) view.findViewById(R.id.sharingInProgress)).setText(getString(R.string.app_share_title).replace("NOMBRE_SM", redSocial));
		} else {
			((TextView) view.findViewById(R.id.sharingInProgress)).setText(getString(R.string.app_share_error));
		}

		((Button) view.findViewById(R.drawable.abc_edit_text_material)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentDialog.dismiss();
			}
		});

		Dialog dialog = new Dialog(this, R.string.abc_font_family_button_material);
		dialog.setCancelable(false);
		dialog.setContentView(view);

		return dialog;
	}

	/**
	 * Plays the entry animations. Menu rows slide in staggered from 0 to 800 ms, with the third
	 * argument alternating between 1 and -1. The title fades in after 500 ms. The four share
	 * buttons fade in while spinning three turns over 1.8 s after 0.3 s; these spins pass stop =
	 * false and cycle 0, so they never restart the loop themselves.
	 */
	public void startIntroAnimations() {

		// slide/flyin
		Ui.slideIn(findViewById(R.id.menuRowResume), 0, 1);
		Ui.slideIn(findViewById(R.id.menuRowNew), 100, -1);
		Ui.slideIn(findViewById(R.id.menuRowFolder), 200, 1);
		Ui.slideIn(findViewById(R.id.menuRowSettings), 300, -1);
		Ui.slideIn(findViewById(R.id.menuRowHelp), 400, 1);
		Ui.slideIn(findViewById(R.id.menuRowStrategy), 600, -1);
		Ui.slideIn(findViewById(R.id.menuRowTutorial), 700, 1);
		Ui.slideIn(findViewById(R.id.menuRowBottom), 800, -1);

		// fadein
		Animation fadein = new AlphaAnimation(0, 1);
		fadein.setDuration(TutorialState.animationDuration);
		fadein.setStartOffset(500);
		findViewById(R.id.menuTitle).startAnimation(fadein);

		animateView(findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha), 300, 1800, false, false, 0);
		animateView(findViewById(R.drawable.abc_ic_clear_material), 300, 1800, false, false, 0);
		animateView(findViewById(R.drawable.abc_ic_arrow_drop_right_black_24dp), 300, 1800, false, false, 0);
		animateView(findViewById(R.drawable.abc_ic_star_black_16dp), 300, 1800, false, false, 0);

		// un nuevo ciclo invalida las animaciones pendientes del anterior
		animationCycle = (animationCycle + 1) % 1000;
		// Bumping the cycle makes every pending callback that captured the old value stop at its
		// cycle check. The value stays in 0..999.
		// That stops a running loop, so the call below starts it again.
		animationStopped = true;
		startAnimationLoop(true, animationCycle);
	}

	/**
	 * Resets the background resource of all nine menu and footer views. It is called from onPause
	 * and by the closing share-button spin as it starts.
	 */
	public void clearBackgrounds() {
		findViewById(R.id.resumeButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		findViewById(R.id.folderButton).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
		findViewById(R.id.newButton).setBackgroundResource(R.dimen.abc_action_bar_progress_bar_size);
		findViewById(R.drawable.abc_scrubber_track_mtrl_alpha).setBackgroundResource(R.dimen.abc_action_bar_progress_bar_size);
		findViewById(R.id.settingsButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		findViewById(R.id.strategyTutorialButton).setBackgroundResource(R.dimen.abc_action_bar_stacked_max_height);
		findViewById(R.drawable.abc_scrubber_control_off_mtrl_alpha).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
		findViewById(R.id.rateButton).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
		findViewById(com.vunngleser.warren.R.dimen.notification_content_margin_start).setBackgroundResource(R.dimen.abc_action_bar_overflow_padding_end_material);
	}

	void openResumeGame() {
		startActivity(new Intent(this, ResumeGameActivity.class));
	}

	void openNewGame() {
		startActivity(new Intent(this, NewGameActivity.class));
	}

	void openFolderList() {
		Intent intent = new Intent(this, FolderListActivity.class);
		intent.putExtra(Constants.EXTRA_FOLDER_ID, folderId);
		startActivity(intent);
	}

	void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	void openHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	/**
	 * Stores the container's current size in TutorialState before leaving; getWidth and getHeight
	 * return 0 if the container has not been laid out yet.
	 */
	void openStrategyTutorial() {
		LinearLayout containerWpi = (LinearLayout) findViewById(R.id.l1);
		int height = containerWpi.getHeight();
		int width = containerWpi.getWidth();
		// guardar el tamaño del contenedor
		TutorialState.storeLayoutSize(width, height);

		startActivity(new Intent(this, SudokuStrategy.class));
	}

	void openAbout() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	/**
	 * Writes 11 to the contadorPleaseEnterRate counter before opening the store page. If no app
	 * handles the market link, ActivityNotFoundException is caught and a toast is shown instead.
	 */
	void rateApp() {
		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = settings.edit();
		preferencesEditor.putInt("contadorPleaseEnterRate", 11);
		preferencesEditor.commit();

		try {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sudoku.classic.logicgame.free")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.rate_no_store), Toast.LENGTH_SHORT).show();
		}
	}

	void showComingSoon() {
		Toast.makeText(this, getString(R.string.comingSoonMessage), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Flips and saves the theme, then rebuilds the screen. The new layout drops every earlier view
	 * reference, so the buttons are reconnected and the folder and resume state recomputed as in
	 * onResume. Only the new theme gets share buttons and intro animations, and the intro
	 * animations also restart the pulse loop.
	 */
	void toggleTheme() {
		TutorialState.newTheme = !TutorialState.newTheme;

		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("new_theme_preference", TutorialState.newTheme);
		editor.commit();

		if(TutorialState.newTheme){
			setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_mute_button_style);
		} else {
			setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_play_button_style);
		}
		setupButtons();

		boolean hasPuzzles = puzzleLibrary.hasPuzzles(folderId);
		folderButton.setVisibility(hasPuzzles ? View.VISIBLE : View.GONE);
		findViewById(R.id.arrowImageView3).setVisibility(hasPuzzles ? View.VISIBLE : View.GONE);

		boolean canResume = puzzleLibrary.hasResumableGame();
		resumeButton.setEnabled(canResume);

		if(TutorialState.newTheme){
			setupShareButtons();

			startIntroAnimations();
		}

	}

	/**
	 * Order matters: fullscreen setup runs before super.onCreate, the layout is chosen before any
	 * view lookup, and the library is opened before folderId, the buttons and the preference sync
	 * use it. The news dialog appears only for users with more than 5 solved puzzles, and its
	 * version is saved first so it shows once; users below that count are checked again on the
	 * next launch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		ActivitySetup.apply(this);

		SharedPreferences settings = getSharedPreferences("PreferenciasSudoku", MODE_PRIVATE);
		// The new theme is the default when nothing is stored.
		TutorialState.newTheme = settings.getBoolean("new_theme_preference", true);

		if(TutorialState.newTheme){
			setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_mute_button_style);
		} else {
			setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_play_button_style);
		}

		puzzleLibrary = new PuzzleLibrary(this);

		Ui.loadResources(this, puzzleLibrary);

		folderId = puzzleLibrary.getFolderId("Imported Puzzles");

		setupButtons();

		if(TutorialState.newTheme){
			setupShareButtons();
		}

		// si se detecta que hay que mostrar el mensaje de novedades
		if (getLastNewsVersion() != TutorialState.newsVersion) {

			// si se han resuelto más de 5 puzzles (se va a usar de diferenciador entre usuario nuevo y antiguo)
			if (puzzleLibrary.getSolvedPuzzleCount() > 5) {

				// guardar el nuevo valor de versión de mensaje de novedades
				saveNewsVersion(TutorialState.newsVersion);

				// mostrar el mensaje de novedades
				createNewsDialog().show();
			}
		}

		updateFreeSudokuFlag();

		// Preferences are synced into the library on every creation, using the default shared
		// preferences rather than the PreferenciasSudoku file used elsewhere.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		syncPreferences(pref);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The library is closed only if onCreate got far enough to open it.
		if (puzzleLibrary != null) {
			puzzleLibrary.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen invalidates pending pulse steps and the armed timer task, and marks
		// the loop stopped so that a later startIntroAnimations can arm a new pass.
		animationCycle = (animationCycle + 1) % 1000;
		animationStopped = true;

		clearBackgrounds();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on every resume so the folder button and the resume button match the library
		// as it is now.
		boolean hasPuzzles = puzzleLibrary.hasPuzzles(folderId);
		folderButton.setVisibility(hasPuzzles ? View.VISIBLE : View.GONE);
		findViewById(R.id.arrowImageView3).setVisibility(hasPuzzles ? View.VISIBLE : View.GONE);

		boolean canResume = puzzleLibrary.hasResumableGame();
		resumeButton.setEnabled(canResume);

		resetAnimationTiming();

		// slide/flyin
		if (TutorialState.newTheme) {
			startIntroAnimations();
		}

		// cerrar el diálogo de compartir si sigue activo
		if (currentDialog != null && currentDialog.isShowing()) {
			// A share dialog left open while the share app ran is closed on return.
			currentDialog.dismiss();
		}

		// si nos estamos moviendo a través del tutorial: avanzar paso en tutorial
		if (TutorialState.tutorialActive) {
			// Each return while the tutorial is active launches its next puzzle step, so the
			// tutorial runs as a chain of launches and returns.
			advanceTutorial();
		}
	}

	/**
	 * Binds the four share buttons. The two that share to a fixed package are hidden when that
	 * package is not installed, while the other two have web fallbacks. Each click shows the
	 * progress dialog first and swaps it for the error dialog if sharing fails.
	 */
	public void setupShareButtons() {

		twitterButton = (Button) findViewById(R.drawable.abc_ic_menu_selectall_mtrl_alpha);
		facebookButton = (Button) findViewById(R.drawable.abc_ic_arrow_drop_right_black_24dp);
		gPlusButton = (Button) findViewById(R.drawable.abc_ic_clear_material);
		whatsappButton = (Button) findViewById(R.drawable.abc_ic_star_black_16dp);

		if (!isPackageInstalled(getString(R.string.gpluspack))) {
			gPlusButton.setVisibility(View.GONE);
		}

		if (!isPackageInstalled(getString(R.string.whatsapppack))) {
			whatsappButton.setVisibility(View.GONE);
		}

		twitterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog("Twitter");

				if (!shareOnTwitter()) {
					currentDialog.dismiss();
					showShareDialog("error");
				}
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog("Facebook");

				if (!shareOnFacebook()) {
					currentDialog.dismiss();
					showShareDialog("error");
				}
			}
		});

		gPlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog("G+");

				if (!shareToPackage(getString(R.string.gpluspack))) {
					currentDialog.dismiss();
					showShareDialog("error");
				}
			}
		});

		whatsappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog("Whatsapp");
				if (!shareToPackage(getString(R.string.whatsapppack))) {
					currentDialog.dismiss();
					showShareDialog("error");
				}
			}
		});
	}

	public boolean shareOnTwitter() {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		String shareText = getString(R.string.f68).replace("NOMBRE_APP", getString(R.string.app_name)) + "\n" + getString(R.string.app_www);
		i.putExtra(Intent.EXTRA_TEXT, shareText);
		boolean found = false;
		// Looks for a default-category ACTION_SEND handler whose package starts with the
		// configured prefix, and targets that exact activity; the first match wins.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.startsWith(getString(R.string.twitterpack))) {
				i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				found = true;
				break;
			}
		}

		boolean success = false;
		if (found) {
			try {
				startActivity(i);
				success = true;
			} catch (Exception ex) {
			}
		} else {

			// With no such app, opens a fixed tweet-intent web address with ACTION_VIEW; success
			// only means some activity accepted the intent.
			Intent shareIntent = new Intent();
			shareText = getString(R.string.f68).replace("NOMBRE_APP", getString(R.string.app_name)) + "\n" + getString(R.string.app_www);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.setAction(Intent.ACTION_VIEW);
			String tweetUrl = "https://twitter.com/intent/tweet?text=message&via=profileName";
			Uri uri = Uri.parse(tweetUrl);
			shareIntent.setData(uri);

			try {
				startActivity(shareIntent);
				success = true;
			} catch (Exception e) {
			}
		}

		return success;
	}

	/**
	 * Shares only the web address. The package name is lowercased before the prefix match and only
	 * the package is fixed, so the system picks the activity. With no match, the address is
	 * appended to the sharer URL and opened with ACTION_VIEW.
	 */
	public boolean shareOnFacebook() {
		String shareText = getString(R.string.app_www);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		boolean success = false;
		boolean found = false;
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		for (ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.toLowerCase().startsWith(getString(R.string.facebookpack))) {
				shareIntent.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
		}

		if (!found) {
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareText;
			shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		}

		try {
			startActivity(shareIntent);
			success = true;
		} catch (Exception ex) {
		}
		return success;
	}

	/**
	 * Starts the tutorial at group 0, level 5, page 0, step 0, which loads the "standard_d_1"
	 * puzzle, and launches it; onResume then advances it after each return.
	 */
	public void startTutorial() {
		TutorialState.tutorialActive = true;
		TutorialState.tutorialGroup = 0;
		TutorialState.tutorialLevel = 5;
		TutorialState.tutorialPage = 0;
		TutorialState.tutorialStep = 0;

		int group = TutorialState.tutorialGroup;
		int level = TutorialState.tutorialLevel;
		int page = TutorialState.tutorialPage;
		String puzzleValues = loadPuzzle(group, level, page);

		PuzzleLauncher launcher = new PuzzleLauncher(this, puzzleLibrary);
		launcher.start(puzzleValues);
	}

	/**
	 * Advances the tutorial through steps 0..9 on one page, then pages 0..4, then levels 5 and 6,
	 * then the same range in group 1. A step change relaunches the same page's puzzle. For
	 * example, group 0, level 5, page 4, step 9 moves to level 6, page 0, step 0 and loads
	 * "standard_w_1". After group 1, level 6, page 4, step 9, no branch matches and nothing is
	 * launched.
	 */
	public void advanceTutorial() {

		// si estamos en la misma página tratar de pasar al siguiente paso
		if (TutorialState.tutorialStep < 9) {
			// actualizar paso del tutorial
			TutorialState.tutorialStep++;

			int group = TutorialState.tutorialGroup;
			int level = TutorialState.tutorialLevel;
			int page = TutorialState.tutorialPage;

			String puzzleValues = loadPuzzle(group, level, page);

			PuzzleLauncher launcher = new PuzzleLauncher(this, puzzleLibrary);
			launcher.start(puzzleValues);

			// si no, pasar a la siguiente página con el paso a 0
		} else if (TutorialState.tutorialPage < 4) {
			TutorialState.tutorialStep = 0;
			TutorialState.tutorialPage++;

			int group = TutorialState.tutorialGroup;
			int level = TutorialState.tutorialLevel;
			int page = TutorialState.tutorialPage;
			String puzzleValues = loadPuzzle(group, level, page);

			PuzzleLauncher launcher = new PuzzleLauncher(this, puzzleLibrary);
			launcher.start(puzzleValues);

		} else if (TutorialState.tutorialLevel < 6) {
			TutorialState.tutorialStep = 0;
			TutorialState.tutorialPage = 0;
			TutorialState.tutorialLevel++;

			int group = TutorialState.tutorialGroup;
			int level = TutorialState.tutorialLevel;
			int page = TutorialState.tutorialPage;
			String puzzleValues = loadPuzzle(group, level, page);

			PuzzleLauncher launcher = new PuzzleLauncher(this, puzzleLibrary);
			launcher.start(puzzleValues);

		} else if (TutorialState.tutorialGroup == 0) {
			TutorialState.tutorialStep = 0;
			TutorialState.tutorialPage = 0;
			TutorialState.tutorialLevel = 5;
			TutorialState.tutorialGroup = 1;

			int group = TutorialState.tutorialGroup;
			int level = TutorialState.tutorialLevel;
			int page = TutorialState.tutorialPage;
			String puzzleValues = loadPuzzle(group, level, page);

			PuzzleLauncher launcher = new PuzzleLauncher(this, puzzleLibrary);
			launcher.start(puzzleValues);
		}
	}

	/**
	 * Builds the cancelable news dialog, which its button dismisses; onCreate shows it at most
	 * once per news version.
	 */
	public Dialog createNewsDialog() {
		final Dialog dialog = new Dialog(this, R.string.abc_font_family_button_material);
		View view = getLayoutInflater().inflate(com.vunngleser.warren.R.style.Widget_Compat_NotificationActionContainer, null);
		((Button) view.findViewById(R.drawable.abc_ic_star_black_36dp)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.setCancelable(true);
		dialog.setContentView(view);
		return dialog;
	}
}
