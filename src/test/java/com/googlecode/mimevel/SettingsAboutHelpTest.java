/*
 * Starts the settings, about and help screens with Robolectric and checks what each one shows, and
 * for settings also what a click saves to the default preferences.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutHelpTest {
	@Test
	@SuppressWarnings("deprecation")
	public void settingsShowTheirPreferencesAndSaveThem() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The screen holds five preferences, with fullscreen_mode first, so a click on list row 0
		// toggles it.
		assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
		CheckBoxPreference fullscreen = (CheckBoxPreference) settings.findPreference("fullscreen_mode");
		assertTrue(fullscreen.isChecked());
		settings.getListView().performItemClick(null, 0, 0);
		// Reading with a default of true shows that the click stored false, not merely left the
		// key unset.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("fullscreen_mode", true));
	}

	@Test
	public void aboutShowsItsPageFromTheAssets() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The web view is looked up by an id from a different R class than the button below.
		WebView page = about.findViewById(com.vunngleser.warren.R.dimen.notification_main_column_padding_top);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		// open throws if about.html is missing, so the URL above points at a real asset.
		about.getAssets().open("about.html").close();
		about.findViewById(com.aiming.mdt.R.drawable.abc_action_bar_item_background_material).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpShowsTheHelpText() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView text = help.findViewById(com.aiming.mdt.R.id.helpText);
		assertEquals(help.getString(com.aiming.mdt.R.string.help_text), text.getText().toString());
	}
}
