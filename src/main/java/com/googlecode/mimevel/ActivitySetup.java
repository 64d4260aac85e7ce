package com.googlecode.mimevel;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.aiming.mdt.R;

/**
 * Set-up that the menu does once it is created: the settings get their default values, so that
 * every screen reads the same values before the user ever opens the settings.
 */
public class ActivitySetup {
	public static void apply(Activity activity) {
		PreferenceManager.setDefaultValues(activity, R.xml.sudoku_settings, false);
	}
}
