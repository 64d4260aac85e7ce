/*
 * Shows a side menu as its own activity and reports the user's choice back to the caller as an
 * activity result. onCreate reads boolean extras from the launching intent to decide which items
 * are shown, enabled or labelled. Each item then finishes the activity with its own result code.
 * The close button and a leftward swipe both finish with RESULT_CANCELED. The swipe relies on
 * onTouchEvent seeing a down event before the matching up event, since the start point is kept in
 * fields between the two calls.
 */
package com.googlecode.mimevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiming.mdt.R;

public class SideMenuActivity extends Activity {
    private static final String TAG = SideMenuActivity.class.getName();

    /**
     * downX and downY hold the ACTION_DOWN position until ACTION_UP measures the swipe against it.
     * The up fields only keep the last release point.
     */
    private float downY;
    private float upY;
    private float downX;
    private float upX;

    View topPanel;
    View popupPanel;

    /**
     * Every exit path here ends in finish, so each one plays the same closing animation. The 0
     * means no enter animation for the screen that reappears.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.abc_shrink_fade_out_from_bottom);
    }

    /**
     * Plays animId once on view and skips a missing view instead of throwing. With fill-after off,
     * the view goes back to its laid-out state when the animation ends.
     */
    private void animateView(final View view, int animId) {
        if (view == null) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(this, animId);
        animation.setFillAfter(false);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sudoku_side_menu);

        ImageView imageView;
        View menuPanel;
        // Load animations for panels
        topPanel = findViewById(R.id.top_panel);
        animateView(topPanel,R.anim.abc_slide_in_top);
        popupPanel = findViewById(R.id.popup_panel);
        animateView(popupPanel,R.anim.abc_popup_exit);

        // Close Button
        findViewById(R.id.btnCloseMenu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // RESULT_CANCELED tells the caller that no item was chosen. The empty intent
                // carries no data.
                setResult(RESULT_CANCELED,returnIntent);
                finish();
            }
        });

        // Load menu icons
        imageView = (ImageView) findViewById(R.drawable.abc_tab_indicator_material);
        imageView.setImageResource(R.dimen.abc_text_size_title_material);

        // Check puzzle (optional)
        menuPanel = findViewById(R.id.menuCheckPuzzle);
        menuPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Each item answers with its own result code, here 6, so the caller can tell which
                // item was picked from the code alone.
                setResult(6,returnIntent);
                finish();
            }
        });
        boolean viewCheckPuzzle;
        // Extras default to false, so a caller that leaves one out hides the matching optional
        // item.
        viewCheckPuzzle = this.getIntent().getBooleanExtra("checkpuzzle", false);
        if (!viewCheckPuzzle) {
            menuPanel.setVisibility(View.GONE);
        }

        // Pause/Resume menu item
        imageView = (ImageView) findViewById(R.drawable.abc_text_select_handle_left_mtrl_light);
        final TextView pauseResumeTextView = (TextView) findViewById(R.id.textViewPause);
        // The icon and label show Pause while the game runs, and Resume only when ispaused is
        // passed as true.
        if (!this.getIntent().getBooleanExtra("ispaused", false)) {
            // Not paused
            imageView.setImageResource(R.dimen.abc_text_size_headline_material);
            pauseResumeTextView.setText(R.string.side_menu_pause);
        } else {
            // Paused
            imageView.setImageResource(R.dimen.abc_text_size_subhead_material);
            pauseResumeTextView.setText(R.string.side_menu_resume);
        }
        // Pause/Resume item (optional)
        menuPanel = findViewById(R.id.menuPauseGame);
        menuPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(7,returnIntent);
                finish();
            }
        });
        // Pause/Resume stays hidden unless the caller sets pauseresumevisible, whatever ispaused
        // says.
        boolean viewPauseResumePuzzle = this.getIntent().getBooleanExtra("pauseresumevisible", false);
        if (!viewPauseResumePuzzle) {
            menuPanel.setVisibility(View.GONE);
        }
        /*
      Option 3:
      "Settings" menu item
     */
        menuPanel = findViewById(R.id.menuSettings);
        // Settings checks no extra, so this item is always shown.
        menuPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(12,returnIntent);
                finish();
            }
        });
        /*
      Option 4:
      "Eliminate values" menu item
     */
        imageView = (ImageView) findViewById(R.drawable.abc_text_cursor_material);
        imageView.setImageResource(R.dimen.abc_text_size_menu_header_material);
        // Eliminate Values item (optional)
        TextView eliminateValuesTextView = (TextView) findViewById(R.id.textViewEliminateValues);
        final View eliminateValuesMenuItem = findViewById(R.id.menuEliminateValues);
        eliminateValuesMenuItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(5,returnIntent);
                finish();
            }
        });
        // Visibility and enablement come from separate extras. The item can be shown but disabled,
        // and is then dimmed rather than hidden.
        boolean viewEliminateValues = this.getIntent().getBooleanExtra("eliminatevaluesvisible", false);
        if (!viewEliminateValues) {
            eliminateValuesMenuItem.setVisibility(View.GONE);
        }
        boolean enableEliminateValues = this.getIntent().getBooleanExtra("eliminatevaluesenabled", false);
        if (!enableEliminateValues) {
            // Both the row and its label are disabled, so a click on the row no longer finishes
            // the activity with code 5.
            eliminateValuesMenuItem.setEnabled(false);
            eliminateValuesTextView.setEnabled(false);
            // setAlpha exists only from API level 11. Older versions fall back to grey text and
            // leave the icon undimmed.
            if (Build.VERSION.SDK_INT >= 11) {
                eliminateValuesTextView.setAlpha(0.5f);
                // imageView still points to the icon set up for this item just above, so the icon
                // is dimmed along with the text.
                imageView.setAlpha(0.5f);
            } else {
                eliminateValuesTextView.setTextColor(Color.GRAY);
            }
        }
        /*
      Option 5:
      "Compute/Clear Pencil Marks" menu item
     */
        imageView = (ImageView) findViewById(R.drawable.abc_tab_indicator_mtrl_alpha);
        imageView.setImageResource(R.dimen.abc_text_size_menu_material);
        TextView computeClearPencilMarksTextView = (TextView) findViewById(R.id.textViewComputeClearPencilMarks);
        // Compute/Clear Pencil Marks item (optional)
        final View computeClearPencilMarksMenuItem = findViewById(R.id.menuComputeClearPencilMarks);
        computeClearPencilMarksMenuItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(11, returnIntent);
                finish();
            }
        });
        // Only visibility is read for this item; it has no enable extra, so when shown it is
        // always clickable.
        boolean viewComputePencilMarks = this.getIntent().getBooleanExtra("computepencilmarksvisible", false);
        if (!viewComputePencilMarks) {
            computeClearPencilMarksMenuItem.setVisibility(View.GONE);
        }
        /*
      Option 6:
      "Check puzzle" menu item (alternative)
     */
        imageView = (ImageView) findViewById(R.drawable.abc_text_select_handle_middle_mtrl_dark);
        imageView.setImageResource(R.drawable.sudoku_icon_check_alt);
        // Check puzzle item (alternative, optional)
        menuPanel = findViewById(R.id.menuCheckPuzzleAlt);
        menuPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(8,returnIntent);
                finish();
            }
        });
        // This reads the same checkpuzzle extra as the first check item, so the two check items
        // are always shown or hidden together. They differ only in result code, 6 or 8.
        viewCheckPuzzle = this.getIntent().getBooleanExtra("checkpuzzle", false);
        if (!viewCheckPuzzle) {
            menuPanel.setVisibility(View.GONE);
        }
        /*
      Option 7:
      "Reset all puzzles" menu item (optional)
     */
        imageView = (ImageView) findViewById(R.drawable.abc_text_select_handle_middle_mtrl_light);
        imageView.setImageResource(R.dimen.abc_text_size_medium_material);
        // Delete all puzzles (optional)
        menuPanel = findViewById(R.id.menuResetAllPuzzles);
        menuPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(9,returnIntent);
                finish();
            }
        });
        // Reset-all is hidden unless resetallpuzzles is true; it has no separate enabled state.
        boolean enableResetAllPuzzles = this.getIntent().getBooleanExtra("resetallpuzzles", false);
        if (!enableResetAllPuzzles) {
            menuPanel.setVisibility(View.GONE);
        }
        /*
      Option 8:
      "Generate puzzle" menu item
     */
        imageView = (ImageView) findViewById(R.drawable.abc_text_select_handle_right_mtrl_dark);
        imageView.setImageResource(R.dimen.abc_text_size_small_material);
        // Like Settings, Generate puzzle checks no extra and is always shown. It returns code 10.
        View generatePuzzleMenuItem = findViewById(R.id.menuGeneratePuzzle);
        generatePuzzleMenuItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(10,returnIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both limits are in the event's coordinate units. The finger must move left by more than
        // 150 while drifting less than 150 up or down.
        final int AXIS_X_MIN_DRAG = 150;
        final int AXIS_Y_MAX_DRAG = 150;
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                downX = event.getX();
                downY = event.getY();

                break;
            }
            case MotionEvent.ACTION_UP:
            {
                upX = event.getX();
                upY = event.getY();

                // deltaX is positive for a leftward move. For example, down at (400, 300) and up
                // at (200, 350) gives deltaX 200 and deltaY 50, which cancels the menu. The same
                // move to the right gives deltaX -200 and does nothing.
                float deltaX = downX - upX;
                float deltaY = upY - downY;
                if (deltaX > AXIS_X_MIN_DRAG && Math.abs(deltaY) < AXIS_Y_MAX_DRAG) {
                    // SWIPE LEFT
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED,returnIntent);
                    finish();
                }
                break;
            }
        }
        // The base handler still receives every event, including the one that has just finished
        // the activity.
        return super.onTouchEvent(event);
    }
}
