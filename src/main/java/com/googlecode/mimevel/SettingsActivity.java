/*
 * Shows the tutorial's preference screen from its XML resource, in full screen, with a slide
 * transition when animations are enabled and a background on the preference list.
 */
package com.googlecode.mimevel;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.aiming.mdt.R;
import com.sudokustrategytutorial.tutorial.TutorialState;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Full screen is applied before super.onCreate.
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		if (TutorialState.useAnimations)
			overridePendingTransition(R.anim.abc_slide_out_top, com.vunngleser.warren.R.attr.font);
		addPreferencesFromResource(R.xml.sudoku_settings);
		ListView lv = getListView();
		lv.setBackgroundResource(R.dimen.abc_action_bar_elevation_material);
		// A transparent cache colour hint keeps the list background visible while the list
		// scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT);
	}
}
