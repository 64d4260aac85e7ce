/*
 * Builds the side menu with three extras set and checks that each extra changes one item, then
 * that a click ends the menu with that item's result code.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.aiming.mdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideMenuActivityTest {
	@Test
	public void itemsFollowTheExtrasAndReturnTheirCodes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SideMenuActivity.class)
				.putExtra("checkpuzzle", true).putExtra("ispaused", true).putExtra("eliminatevaluesvisible", true);
		SideMenuActivity menu = Robolectric.buildActivity(SideMenuActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menuCheckPuzzleAlt).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.menuPauseGame).getVisibility());
		assertEquals(menu.getString(R.string.side_menu_resume), ((android.widget.TextView) menu.findViewById(R.id.textViewPause)).getText().toString());
		assertFalse(menu.findViewById(R.id.menuEliminateValues).isEnabled());
		menu.findViewById(R.id.menuCheckPuzzle).performClick();
		// The check item finishes the menu with result code 6.
		assertEquals(6, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
	}
}
