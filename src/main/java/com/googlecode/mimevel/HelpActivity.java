package com.googlecode.mimevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sudokustrategytutorial.tutorial.TutorialState;

/**
 * The help page: how to play, write digits and use the side menu, with a button that closes it.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ui.applyFullscreen(this);
		super.onCreate(savedInstanceState);
		if (TutorialState.useAnimations) {
			overridePendingTransition(com.aiming.mdt.R.anim.abc_slide_out_top, com.vunngleser.warren.R.attr.font);
		}
		setContentView(com.onedraw.single.stroke.oneline.puzzle.R.layout.sudoku_help);
		findViewById(com.onedraw.single.stroke.oneline.puzzle.R.id.helpClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
