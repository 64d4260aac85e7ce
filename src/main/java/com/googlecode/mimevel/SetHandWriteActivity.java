package com.googlecode.mimevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.aiming.mdt.R;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.Timer;
import java.util.TimerTask;

public class SetHandWriteActivity extends Activity implements View.OnTouchListener{
	private GestureOverlayView gestureOverlay;
	private Button[] numberButtons;

	PuzzleLibrary tutorialSaver;
	Context activityContext;

	private final float fadeThreshold=0.1f;

	float alphaLevel=1f;
	float fadeProgress=0f;
	float savedPosition=0f;


	public static int screenWidth;
	public static int screenHeight;
	public static Theme renderConfig;

	public static boolean gestureValid;

	public boolean gestureSaved;
	public boolean restarted;
	public boolean busy;
	public boolean dialogShown;
	

	private GestureOverlayView hintOverlay;

	private Gesture pendingGesture;

	public static int step = 0;
	public static int stage = 0;

	public boolean[] filledSteps;

	private static final String className = AboutActivity.class.getName();

	SetHandWrite_CanvasView canvasView;

	FrameLayout animatedLayout;
	TableLayout numberTable;


	/*=====	STATE CONSTANTS	=====*/
	public final int phaseNone = 0;

	public final int phaseFirst=1;

	public final int phaseSecond=2;
	public final int phaseThird=3;

	private boolean gestureCommitted=false;

	private boolean fadeDone=false;
	private boolean gestureDrawn=false;


	public enum StepAction 
	{ RETRY, NEXT, PREV };

	StepAction lastAction=StepAction.RETRY;

	/*----- CREATE MESSAGE DIALOG -----*/
	/*This method identifies which dialog message we are about to show, and
	 * depending on the value and the step we are currently in, it 
	 * sets its content and returns the dialog object.
	 * 
	 * PARAMETER1: 0 when the gesture drawn is too small
	 * 1 and 3 when the gesture was not drawn where expected
	 * 2 when there is no gesture to go on with
	 */
	public Dialog createMessageDialog(int value){
		final Dialog dialog = new Dialog(this, R.string.abc_font_family_button_material);
		LayoutInflater layoutInflater = getLayoutInflater();
		View outputView = layoutInflater.inflate(
				com.vunngleser.warren.R.style.TextAppearance_Compat_Notification_Title_Media, null);
		TextView line1TextView = (TextView)outputView.findViewById(R.id.handwrite_message);
		switch (value){
		case 0:
			line1TextView.setText(getString(R.string.handwrite_too_small));
			break;
		case 1:
		case 3:
			if(step<4)
				line1TextView.setText(getString(R.string.handwrite_wrong_place_middle));
			else
				line1TextView.setText(getString(R.string.handwrite_wrong_place_button));
			break;
		case 2:
			line1TextView.setText(getString(R.string.handwrite_nothing_drawn));
			break;
		}

		Button twiceButton = (Button)outputView.findViewById(R.drawable.abc_dialog_material_background);
		twiceButton.setVisibility(View.INVISIBLE);



		Button tryButton = (Button)outputView.findViewById(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		tryButton.setText(getString(R.string.handwrite_ok));
		// Only code 1 replays the stroke demo. Code 3 just clears the drawing, and other codes
		// only close the dialog.
		if(value==1){
			tryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View dialogView) {
					clearCanvas();
					playStrokeDemo();
					dialog.dismiss();
				}
			});
		}else if (value==3){
			tryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View dialogView) {
					clearCanvas();
					dialog.dismiss();
				}
			});

		}else{
			tryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View dialogView) {
					dialog.dismiss();
				}
			});
		}

		// Not cancelable, so the dialog closes only through its button and the matching listener
		// always runs.
		dialog.setCancelable(false);
		dialog.setContentView(outputView);

		return dialog;
	}

	public void loadPreferences(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final DefaultTheme.Builder builder = new DefaultTheme.Builder(getResources());

		// valueOf throws IllegalArgumentException if a stored name matches no constant.
		PencilMarkVisibility coloredRegions = PencilMarkVisibility.valueOf(prefs.getString("colored_regions",
				PencilMarkVisibility.STANDARD_X_HYPER_SQUIGGLY.name()));

		builder.coloredRegions = coloredRegions;
		builder.highlightDigits = HintMode.valueOf(prefs.getString("highlight_digits_2", HintMode.ONLY_SINGLE_VALUES.name()));
		ColorTheme.valueOf(prefs.getString("color_theme", ColorTheme.ZEN_GARDEN.name())
				).apply(builder);
		renderConfig = builder.build();
	}

	/*----- FADE VIEW */
	public void fadeView(View viewToBeFaded, float originalAlpha, float destAlpha){

		AlphaAnimation alpha = new AlphaAnimation(originalAlpha,destAlpha);
		alpha.setDuration(500);
		// A view animation only changes drawing. The view's own alpha property stays as it was.
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		viewToBeFaded.startAnimation(alpha);
	}

	/*----- SHOW HINT */
	public void showGestureHint(boolean showOnCanvas){

		// Uses the first stroke of the first gesture stored under the step's key. Nothing happens
		// when no gesture is stored.
		if(TutorialState.gestureLibrary.getGestures(step + "")!=null && TutorialState.gestureLibrary.getGestures(step+"").size()>0){
			//select the gesture to be drawn, and disable any manual interaction
			pendingGesture=TutorialState.gestureLibrary.getGestures(step+"").get(0);

			clearCanvas();

			GestureStroke currentStroke=TutorialState.gestureLibrary.getGestures(step+"").get(0).getStrokes().get(0);

			if(showOnCanvas){
				canvasView.currentPoints=currentStroke.points.clone();

				canvasView.targetPoints=new float[currentStroke.points.length];

				for(int cnt=0;cnt<canvasView.targetPoints.length;cnt++){
					canvasView.targetPoints[cnt]=currentStroke.points[cnt];
				}
				canvasView.invalidate();
			}
			else{
				hintOverlay.setGesture(TutorialState.gestureLibrary.getGestures(step+"").get(0));
			}			
			// Drawing stays disabled while a stored gesture is shown, until retryStep or
			// goToNextStep re-enables it.
			gestureOverlay.setEnabled(false);
		}

	}

	public void showIntroAnimation(){
		Ui.slideIn(findViewById(R.drawable.abc_dialog_material_background),0,1);
		Ui.slideIn(findViewById(R.drawable.abc_ic_ab_back_material),0,-1);
		Ui.slideIn(findViewById(R.id.handwrite_title),0,-1);
	}

	public void showOutroAnimation(){
		Ui.slideIn(findViewById(R.drawable.abc_ic_search_api_material),0,-1);
		Ui.slideIn(findViewById(R.drawable.abc_dialog_material_background),200,1);
		Ui.slideIn(findViewById(R.drawable.abc_ic_go_search_api_material),400,-1);

		Ui.slideIn(findViewById(R.id.handwrite_title),600,1);
	}

	public void showStartAnimation(){
		Ui.slideIn(findViewById(R.drawable.abc_dialog_material_background),0,1);
		Ui.slideIn(findViewById(R.drawable.abc_ic_menu_paste_mtrl_am_alpha),0,-1);
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(TutorialState.animationDuration);
		anim.setFillAfter(true);
		findViewById(R.drawable.abc_ratingbar_indicator_material).startAnimation(anim);
	}

	/*----- SETUP NAV BUTTONS -----*/
	public void setupNavButtons(){

		final Button nextButton = (Button)findViewById(R.drawable.abc_ic_ab_back_material);
		final Button backButton = (Button)findViewById(R.drawable.abc_dialog_material_background);
		((Mimevel_CustomView)findViewById(R.id.handwrite_animation)).playHandWriting();

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// stage counts intro pages: the first click shows the second page (stage 1), the
				// second click enters step 1 with the drawing layout.
				if(stage<2){
					stage++;
				}

				if(stage==1){
					nextButton.setText(R.string.handwrite_start);
					backButton.setText(R.string.handwrite_previous);

					TextView tv = (TextView)findViewById(R.id.handwrite_text);
					tv.setText(R.string.handwrite_intro_2);

				}else{
					// Resets to 1 so a later return to the intro via goToPreviousStep starts from
					// its second page.
					stage=1;
					setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_video_progressbar_style);
					step++;
					setupViews();
					numberTable.setVisibility(View.INVISIBLE);

				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Decrements toward -1. Reaching -1 saves the library and the filled steps and
				// closes the activity.
				if(stage>-1){
					stage--;
				}

				if(stage==-1){
					TutorialState.gestureLibrary.save();
					tutorialSaver.saveGestures(TutorialState.gestureLibrary,filledSteps);
					finish();

				}else{
					nextButton.setText(R.string.handwrite_next);
					backButton.setText(R.string.handwrite_back);

					TextView tv = (TextView)findViewById(R.id.handwrite_text);
					tv.setText(R.string.handwrite_intro_1);
				}	

			}
		});
	}


	/*----- SETUP VIEWS -----*/
	public void setupViews(){

		//Set up the gesture overlay that holds the step layout
		setupGestureOverlay();

		animatedLayout = (FrameLayout)findViewById(R.drawable.abc_list_selector_holo_light);
		numberTable = (TableLayout)findViewById(R.id.handwrite_digits);

		canvasView = (SetHandWrite_CanvasView)findViewById(R.id.handwrite_canvas);
		canvasView.setOnTouchListener(this);

		canvasView.currentPoints=null;

		numberButtons=new Button[9];

		//Initialize the digit buttons
		numberButtons[0]=(Button)findViewById(R.drawable.abc_ic_star_half_black_36dp);
		numberButtons[1]=(Button)findViewById(R.drawable.abc_ic_star_half_black_48dp);
		numberButtons[2]=(Button)findViewById(R.drawable.abc_ic_voice_search_api_material);
		numberButtons[3]=(Button)findViewById(R.drawable.abc_item_background_holo_dark);
		numberButtons[4]=(Button)findViewById(R.drawable.abc_item_background_holo_light);
		numberButtons[5]=(Button)findViewById(R.drawable.abc_list_divider_mtrl_alpha);
		numberButtons[6]=(Button)findViewById(R.drawable.abc_list_focused_holo);
		numberButtons[7]=(Button)findViewById(R.drawable.abc_list_longpressed_holo);
		numberButtons[8]=(Button)findViewById(R.drawable.abc_list_pressed_holo_dark);


		//On Touch for number-buttons
		for(int cnt=0;cnt<numberButtons.length;cnt++){
			numberButtons[cnt].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					//from step 4 on the gesture has to start on the button of the current step
					if (gestureOverlay.isEnabled() && step>3){
						if (event.getAction()==MotionEvent.ACTION_DOWN){
							for(int other=0;other<numberButtons.length;other++){
								numberButtons[other].setBackgroundResource(R.dimen.abc_control_inset_material);
							}
							if (view.getTag().equals(""+step)){
								view.setBackgroundResource(R.dimen.abc_control_padding_material);
								gestureValid=true;
							}else{
								view.setBackgroundResource(R.dimen.abc_dialog_fixed_height_major);
								gestureValid=false;
							}
						}else if (event.getAction()==MotionEvent.ACTION_UP && !dialogShown
								&& !view.getTag().equals(""+step)){
							dialogShown=true;
							createMessageDialog(1).show();
						}
					}
					return false;
				}
			});
		}

		/*----- BACK BUTTON -----*/
		findViewById(R.drawable.abc_dialog_material_background).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!canvasView.animating) {
							if (!busy){
								goToPreviousStep();
							}
						}
					}
				}
				);

		/*----- NEXT BUTTON -----*/
		findViewById(R.drawable.abc_ic_go_search_api_material).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!canvasView.animating) {
							if (!busy){

								canvasView.currentPoints=null;
								canvasView.invalidate();

								gestureCommitted=false;

								//check if a gesture has been drawn or stored for this step
								if (pendingGesture==null && numberButtons[step-1].getText().equals("")){
									createMessageDialog(2).show();	
								}else{

									// An existing entry for this step is removed only when a new
									// gesture was drawn, so saveGesture replaces it rather than
									// adding to it.
									// On step 1 the OK of the retry dialog removes it, so Write
									// again keeps the stored one.
									if (TutorialState.gestureLibrary.getGestures(step+"")!=null && gestureSaved && step!=1)
										//remove hint gesture
										TutorialState.gestureLibrary.removeEntry(step+"");

									if(pendingGesture==null){
										createMessageDialog(2).show();
										// update to say it has not gesture saved
										gestureSaved=false;
									}
									else{
										if(gestureSaved){
											gestureCommitted=false;

											// Steps 1 to 3 set animating, so advanceStep below is
											// skipped. The step then advances from
											// playCompletionAnimation (or from the retry dialog on
											// step 1).
											if(step<4)
												canvasView.animating=true;

											if(step==1){
												createRetryDialog().show();
											}else if(step<4){
												saveGesture();
												showGestureHint(true);
												canvasView.hintStage=2;
												playCompletionAnimation();
											}else{
												saveGesture();
											}
										}else{

											// A gesture already stored and not redrawn is
											// committed as is, and the step advances straight
											// away.
											gestureCommitted=true;
										}

										if (gestureCommitted && canvasView.animating == false){
											advanceStep();
										}
									}
								}

							}
						}
					}
				}
				);

		/*----- TRY-IT AGAIN BUTTON -----*/
		findViewById(R.drawable.abc_ic_search_api_material).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (!canvasView.animating) {
							if (!busy){
								retryStep();
							}
						}
					}
				}
				);

		Handler mHandler = new Handler();
		Timer t= new Timer(false);

		//After 500ms refresh the number buttons and show the stored gesture of this step
		final Handler finalHandler=mHandler;

		// Runs 500 ms after setupViews, back on the main thread because the Handler was created
		// there. restarted picks whether the stored hint is drawn on the canvas or on the hint
		// overlay.
		TimerTask secondTimer=new TimerTask() {
			@Override
			public void run() {

				finalHandler.post(new Runnable() {

					@Override
					public void run() {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateNumberButtons();

								if(restarted==false){
									showGestureHint(true);
								}else{
									showGestureHint(false);
								}
								restarted=false;
							}
						});
					}
				});
			}                     
		};
		t.schedule(secondTimer, 500);

		// If we are in tutorial mode, slide the controls in
		if (TutorialState.useAnimations ) {
			showOutroAnimation();
		}
	}


	/*----- SETUP FINISH BUTTONS -----*/
	public void setupFinishButtons(){

		/*----- FINISH BUTTON -----*/
		findViewById(R.drawable.abc_ic_menu_paste_mtrl_am_alpha).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Save the gestures and answer back with the corresponding value
				TutorialState.gestureLibrary.save();
				tutorialSaver.saveGestures(TutorialState.gestureLibrary,filledSteps);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("check_learning_handwrite",((CheckBox)findViewById(R.drawable.abc_list_pressed_holo_light)).isChecked());
				// commit writes synchronously, so the setting is stored before finish.
				editor.commit();

				Intent resultIntent = new Intent();
				// RESULT_FIRST_USER is 1, so the result code is 8.
				setResult(android.app.Activity.RESULT_FIRST_USER+7, resultIntent);
				finish();
			}
		}
		);

		/*----- RESTART BUTTON -----*/
		findViewById(R.drawable.abc_dialog_material_background).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_video_progressbar_style);

				step=1;
				setupViews();
				numberTable.setVisibility(View.INVISIBLE);
				final Button restartButton = (Button)findViewById(R.drawable.abc_dialog_material_background);
				restartButton.setText(R.string.handwrite_previous);
				clearCanvas();
				canvasView.currentPoints=null;
				canvasView.invalidate();

				restarted=true;

				alphaLevel=1f;
				fadeProgress=0f;

			}
		}
		);


		/*----- SHARE BUTTON -----*/
		findViewById(R.drawable.abc_ic_menu_share_mtrl_alpha).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				String sharingUrl = getString(R.string.handwrite_share_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharingUrl));
				startActivity(intent);
			}
		});

		if(TutorialState.useAnimations){
			showStartAnimation();
		}

		//We check and display the preferences of the preference activity on the view
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBox check_tutorial = (CheckBox)findViewById(R.drawable.abc_list_pressed_holo_light);
		// The checkbox defaults to checked when nothing was saved yet.
		check_tutorial.setChecked(preferences.getBoolean("check_learning_handwrite", true));
		restarted=false;
	}	

	/*----- PLAY THE STORED GESTURE ON THE CANVAS -----
	 - Fades the board out while the gesture is drawn
	 - Then goes on to the next step
	 */
	public void playCompletionAnimation(){

		//show gesture
		canvasView.alpha=0;
		canvasView.showHint=true;

		numberTable.setVisibility(View.INVISIBLE);

		busy=true;

		AlphaAnimation fadeOut;

		// Steps 2 and 3 start the frame fade from 0.9 instead of 1.0, matching the partial fade
		// applied to them in applyStepTransition.
		float initialAlphaFrameAnimation = step != 2 && step != 3 ? 1.0f : 0.9f;
		if (step>3){
			fadeOut = new AlphaAnimation(initialAlphaFrameAnimation, 1.0f);
			fadeOut.setDuration(3000);
			fadeOut.setFillAfter(true);
			numberTable.startAnimation(fadeOut);
		}
		else if (step == -1){
			fadeOut = new AlphaAnimation(0.0f, 1.0f);
			fadeOut.setDuration(2000);
			fadeOut.setFillAfter(true);
			canvasView.startAnimation(fadeOut);
		}

		final float STEP_ALPHA = step == 2 || step == 3 ? 0.9f : 1.0f;
		fadeOut = new AlphaAnimation(STEP_ALPHA, 0.0f);
		fadeOut.setDuration(3000);
		fadeOut.setFillAfter(true);
		animatedLayout.startAnimation(fadeOut);
		alphaLevel=0f;

		fadeProgress=0f;

		// Runs off the main thread. Every view change inside goes through runOnUiThread, and busy
		// stays true until the final block, so the nav buttons ignore clicks meanwhile.
		Thread t = new Thread(new Runnable() { 
			@Override
			public void run() {

				//Refresh display
				while (canvasView.animating) {
					try {
						// Frame interval shrinks by 5 ms per step: 50 ms on step 1, 45 on step 2,
						// 40 on step 3. The loop only ends once canvasView.animating turns false.
						Thread.sleep(50-(step-1)*5);
						canvasView.postInvalidate();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//Show the complete gesture once the animation has finished
				runOnUiThread(new Runnable() { public void run() {
					//progress has been completed so mark flag to true
					fadeDone=true;
					//gesture has been completely shown so set progress to 1
					canvasView.progress=1f;
					canvasView.showGesture();
				}});

				//show the complete gesture for a little while more
				try {
					// Keeps the completed gesture on screen for one more second before moving on.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() { public void run() {

					savedPosition=canvasView.alpha;

					goToNextStep();

					canvasView.currentPoints=null;
					canvasView.hintDone=true;


					busy=false;

				}});

			}
		});
		t.start();
	}

	/*----- SAVE GESTURE INTO MEMORY, SECOND ACTION -----*/
	public void saveGesture(){

		TutorialState.gestureLibrary.addGesture(step+"", pendingGesture);
		// filledSteps is 0-based while step runs 1 to 9.
		filledSteps[step-1]=true;
		//the gesture is saved and no longer needed to be saved
		gestureSaved=false;
		gestureCommitted=true;
	}

	/*----- UPDATE NUMBER BUTTONS -----*/
	public void updateNumberButtons(){

		((TextView) findViewById(R.id.handwrite_step_number)).setText(step + "");

		if (TutorialState.gestureLibrary.getGestures(step+"")!=null && TutorialState.gestureLibrary.getGestures(step+"").size()>0){
			numberButtons[step-1].setText(step+"");
		}

		for(int cnt=0;cnt<numberButtons.length;cnt++){
			//  update all the number buttons
			//  Change the tag text for step

			if(Integer.parseInt(numberButtons[cnt].getTag().toString())!=step){
				numberButtons[cnt].setText(numberButtons[cnt].getTag()+"");
				numberButtons[cnt].setTypeface(null, Typeface.BOLD);
			}else{
				numberButtons[cnt].setText("");
				numberButtons[cnt].setTypeface(null, Typeface.NORMAL);
			}

			//Set normal appearance for all the buttons no matter they have a gesture drawn
			numberButtons[cnt].setBackgroundResource(R.dimen.abc_control_inset_material);
		}
	}

	/*----- SETUP GESTURE OVERLAY AND HIDDEN GESTURE ANIMATIC MECHANISM -----*/
	public void setupGestureOverlay(){

		gestureOverlay = Ui.createGestureOverlay(SetHandWriteActivity.this);

		LayoutInflater inflater = getLayoutInflater();
		View rootView = inflater.inflate(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_video_progressbar_style, null);
		gestureOverlay.addView(rootView);
		setContentView(gestureOverlay);

		hintOverlay = (GestureOverlayView)findViewById(R.drawable.abc_scrubber_control_to_pressed_mtrl_005);
		hintOverlay.setGestureStrokeWidth(gestureOverlay.getGestureStrokeWidth());
		hintOverlay.setEnabled(false);	

		/*----- ON GESTURE -----*/
		gestureOverlay.addOnGestureListener(new GestureOverlayView.OnGestureListener() {

			public void onGesture(GestureOverlayView overlay, MotionEvent event) {
			}

			public void onGestureCancelled(GestureOverlayView overlay,MotionEvent event) {

				//reset all to false
				gestureValid=false;

				// A cancelled gesture resets the current step's button highlight.
				numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_inset_material);
			}

			public void onGestureEnded(GestureOverlayView overlay,
					MotionEvent event) {
				float theHeight = numberButtons[0].getMeasuredHeight();
				float gestureHeight = overlay.getGesture().getStrokes().get(0).boundingBox.height();
				float gestureWidth = overlay.getGesture().getStrokes().get(0).boundingBox.width();

				if(gestureValid==true){

					//reset all to false
					gestureValid=false;
					numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_inset_material);

					// evaluate that the gesture is big enough to be a digit
					if (gestureHeight<theHeight*2 && gestureWidth<theHeight*2){

						clearCanvas();
						createMessageDialog(0).show();

					}else{
						/*----- GESTURE DRAWN CORRECTLY, SET FLAGS -----*/
						pendingGesture=overlay.getGesture();
						overlay.setEnabled(false);
						gestureSaved=true;
						gestureDrawn = true;
					}

				}else{
					if (step>3){
						// only show the dialog if it is not already shown
						if (gestureHeight>theHeight*2 || gestureWidth>theHeight*2){
							if (dialogShown==false){
								dialogShown=true;
								createMessageDialog(1).show();
							}
						}else if (gestureHeight>3*theHeight/4 || gestureWidth>3*theHeight/4){
							if (dialogShown==false){
								dialogShown=true;
								createMessageDialog(1).show();
							}
						}else{
							clearCanvas();
						}
					}else{
						if (gestureHeight>3*theHeight/4 || gestureWidth>3*theHeight/4){
							createMessageDialog(3).show();
						}else{
							clearCanvas();
						}
					}
				}

				// For steps 1 to 3 the drawn stroke is mirrored onto the canvas view. targetPoints
				// and currentPoints are copies, so the animation leaves the stroke as drawn.
				if (step < 4){
					//copy the drawn stroke to the canvas
					if (overlay.getGesture()!=null && overlay.getGesture().getStrokes().size()>0){
						canvasView.currentPoints=overlay.getGesture().getStrokes().get(0).points.clone();
						canvasView.targetPoints=new float[overlay.getGesture().getStrokes().get(0).points.length];

						for(int cnt=0;cnt<canvasView.targetPoints.length;cnt++){
							canvasView.targetPoints[cnt]=overlay.getGesture().getStrokes().get(0).points[cnt];
						}

						canvasView.set_dest_coordenates();
					}
				}

			}

			public void onGestureStarted(GestureOverlayView overlay,
					MotionEvent event) {

				gestureDrawn = false;

				// A new stroke needs new destination coordinates on the canvas.
				// set_dest_coordenates runs again when the gesture ends on steps 1 to 3.
				canvasView.destSet=false;


				if(canvasView.showGesture==true){
					canvasView.showGesture=false;
				}
			}
		});

		//---listen for new gestures---
		gestureOverlay.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {

			public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
			}
		});
	}

	/*----- APPLY STEP TRANSITION EFFECT -----
	 - Fades the board and the number table depending on
	 - the last action that was done and the current step
	 */
	public void applyStepTransition(){

		float targetFrameAlpha = 1.0f;
		float targetTableAlpha = 0.0f;

		switch (lastAction){
		case RETRY:
			// go to retry need to re fade the frame

			canvasView.hintStage();
			canvasView.postInvalidate();

			/*----- UPDATE ALPHAS ACCORDINGLY -----*/
			if(step==2){

				targetFrameAlpha = 0.9f;
				targetTableAlpha = 0.1f;

				// The fade is replayed only when no fade is in progress.
				if(fadeProgress==0){
					fadeView(animatedLayout, 1, targetFrameAlpha);
					fadeView(numberTable,0,0);
				}
				canvasView.alpha = 25;
				savedPosition = 25;

				canvasView.showHint=true;

				fadeDone=false;
				alphaLevel=1f;
				fadeProgress=0f;
			}else if(step==3){

				targetFrameAlpha = 0.7f;
				targetTableAlpha = 0.3f;

				if(fadeProgress==0){
					fadeView(animatedLayout, 1, targetFrameAlpha);
					fadeView(numberTable,0,0);
				}
				canvasView.alpha = 76;

				savedPosition = 76;

				canvasView.showHint=true;
				fadeDone=false;
				alphaLevel=1f;
				fadeProgress=0f;
			}else if(step>3){

				if(fadeProgress!=1){
					// From step 4 on, the frame fades to 0.9 - step * 0.1. That is 0.5 on step 4,
					// 0.1 on step 8 and about 0 on step 9, so the board disappears as the digit
					// table takes over.
					fadeView(animatedLayout, 1, 0.9f-(step*0.1f));
					fadeView(numberTable,0,1);
				}
				fadeDone=true;
				alphaLevel=0f;
				fadeProgress=1f;
			}else{

				fadeView(animatedLayout,alphaLevel,1);
				alphaLevel=1f;

				canvasView.showHint=false;
				fadeDone=false;
			}

			break;
		case NEXT:
			boolean hasGesture = TutorialState.gestureLibrary.getGestures(""+(step+1))!=null && TutorialState.gestureLibrary.getGestures(""+(step+1)).size()>0;
			if( !hasGesture ){
				//No stored gesture exists for the following step
				if(step==1){

					/*----- REPLAY BOARD -----*/
					if(fadeDone){
						fadeView(animatedLayout,0,0.9f);
						alphaLevel=1f;
						fadeProgress=0f;
					}

					/*----- SET TABLE TO INVISIBLE -----*/
					fadeView(numberTable,0,0);
					canvasView.alpha = 25;
					savedPosition = 25;
					fadeDone=false;
				}
				else if(step==2){

					if(!canvasView.showHint){
						canvasView.showHint=true;
					}

					/*----- REPLAY BOARD -----*/
					if(fadeDone){
						fadeView(animatedLayout,0,0.7f);
						alphaLevel=1f;
						fadeProgress=0f;
					}

					/*----- SET TABLE TO INVISIBLE -----*/
					fadeView(numberTable,0,0);
					canvasView.alpha = 76;
					savedPosition = 76;
					fadeDone=false;
				}
				else if(step>2){
					gestureOverlay.setEnabled(false);

					/*----- REPLAY BOARD -----*/
					fadeView(animatedLayout,0,0.9f-(step*0.1f));

					/*----- TURN ON TABLE -----*/	
					fadeView(numberTable,1,1);
					alphaLevel=0f;
					fadeProgress=1f;

					fadeDone=false;
				}
				else{
					if(alphaLevel<1f){
						fadeView(animatedLayout,0,1);
						alphaLevel=1f;
						fadeProgress=0f;
					}
				}
			}else if(step!=1 && step!=2){
				//We still need to animate something so make the frame animation visible
				if(alphaLevel<1f){
					fadeDone=true;
				}
			}else{
				canvasView.alpha = 0;
				savedPosition = 0f;
				if(alphaLevel<1f){
					fadeView(animatedLayout,0,1);
					alphaLevel=1f;
				}
				fadeView(numberTable,0,0);
				fadeProgress=0f;
				fadeDone=false;
			}

			break;
		case PREV:
			if(TutorialState.gestureLibrary.getGestures(""+step)!=null && TutorialState.gestureLibrary.getGestures(""+step).size()>0){
				if(alphaLevel<1f){
					fadeDone=true;
				}
			}
			canvasView.alpha = 0;
			savedPosition = 0f;
			break;
		}

		/* Fade the board back in when a stored gesture is still being shown */
		if(!fadeDone||lastAction!=StepAction.RETRY||step<=3){

			if(fadeDone){
				Log.d("","venga aqui entra 0");
				/*----- ANIMATE BOARDHOLDER -----*/
				fadeView(animatedLayout,0,targetFrameAlpha);
				/*----- ANIMATE NUMBERTABLE -----*/
				fadeView(numberTable,1,targetTableAlpha); 

				alphaLevel=1f;
				fadeProgress=0f;
			}
		}

		// fadeDone never survives this method. Each transition starts without it.
		fadeDone=false;
	}

	/*----- GO TO PREVIOUS STEP -----*/
	public void goToPreviousStep(){

		// mark flag as the last action to be applied
		lastAction=StepAction.PREV;

		//we will go back to previous step
		step--;

		gestureDrawn = false;
		gestureSaved=false;

		canvasView.currentPoints=null;
		canvasView.invalidate();

		switch(step){
		case 1:
			((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_1));
			break;
		case 2:
			numberTable.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_2));
			break;
		case 3:
			numberTable.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_3));
			break;
		default:
			((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_n).replace("NUMBER",step+""));
			break;
		}

		// Back on step 0 the introduction screen is shown again
		if (step == 0){
			gestureOverlay.setEnabled(false);

			setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_video_overlay_text_view);
			setupNavButtons();

			final Button backButton = (Button)findViewById(R.drawable.abc_dialog_material_background);
			final Button nextButton = (Button)findViewById(R.drawable.abc_ic_ab_back_material);

			nextButton.setText(R.string.handwrite_start);
			backButton.setText(R.string.handwrite_previous);

			TextView tv = (TextView)findViewById(R.id.handwrite_text);
			tv.setText(R.string.handwrite_intro_2);

			if(TutorialState.useAnimations ) {
				showIntroAnimation();
			}
		}else{
			updateNumberButtons();
			showGestureHint(false);
			applyStepTransition();

			if(step==1){
				((Button)findViewById(R.drawable.abc_dialog_material_background)).setText(R.string.handwrite_back);
			}
		}
	}

	/*----- GO TO NEXT STEP -----*/
	public void goToNextStep(){

		// mark flag as the last action to be applied
		lastAction=StepAction.NEXT;
		canvasView.hintDone=false;
		canvasView.hintStage();
		canvasView.postInvalidate();

		/*----- APPLY TRANSITION -----*/
		applyStepTransition();

		pendingGesture=null;


		clearCanvas();

		if (step == 1){
			((Button)findViewById(R.drawable.abc_dialog_material_background)).setText(R.string.handwrite_previous);
		}
		//---last step done, show the finish screen---
		if (step == 9){

			gestureOverlay.setEnabled(false);
			setContentView(R.layout.handwrite_finish);
			setupFinishButtons();

		}else{
			if (step == 0){

				((Button)findViewById(R.drawable.abc_dialog_material_background)).setText(R.string.handwrite_previous);
			}

			step++;

			switch(step){
			case 1:
				((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_1));
				break;
			case 2:
				((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_2));
				break;
			case 3:
				((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_3));
				break;
			default:
				((TextView) findViewById(R.id.handwrite_text)).setText(getString(R.string.handwrite_step_n).replace("NUMBER",step+""));
				break;
			}

			updateNumberButtons();
			showGestureHint(false);

			//If there is no stored gesture then reset everything on the step so we can start making the user generate one
			if( TutorialState.gestureLibrary.getGestures(""+step)==null ){
				pendingGesture=null;
				clearCanvas();

				gestureOverlay.setEnabled(true);

				canvasView.currentPoints=null;
				canvasView.invalidate();				
			}

			if (step<4){
				canvasView.setVisibility(View.VISIBLE);
			}else{
				canvasView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void advanceStep(){
		//From step 4 on, when a gesture was drawn, show the digit on its button
		//and wait a second before going to the next step
		if(step>3&&gestureDrawn){

			Handler handler = new Handler();
			final Handler finalHandler=handler;
			Timer timer= new Timer(false);

			TimerTask timerTask= new TimerTask() {
				@Override
				public void run() {
					finalHandler.post(new Runnable() {
						public void run() {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									busy = false;
									goToNextStep();
								}
							});

						}
					});
				}                     
			};

			numberButtons[step-1].setText(step+"");
			gestureOverlay.cancelClearAnimation();
			gestureOverlay.clear(true);

			busy = true;
			gestureDrawn = false;
			timer.schedule(timerTask,1000);

		}
		else{
			goToNextStep();
		}
	}

	/*----- RETRY STEP -----*/
	public void retryStep(){

		// Set the flag to be applied on the next animation/behaviour step
		lastAction=StepAction.RETRY;

		gestureDrawn = false;

		//clear canvas and allow the user to draw again
		pendingGesture=null;
		clearCanvas();
		gestureOverlay.setEnabled(true);
		canvasView.currentPoints=null;

		if (step<4){
			canvasView.setVisibility(View.VISIBLE);
		}else{
			canvasView.setVisibility(View.INVISIBLE);

			//set normal appearance for all other buttons
			for(int cnt=0;cnt<numberButtons.length;cnt++){
				numberButtons[cnt].setBackgroundResource(R.dimen.abc_control_inset_material);
			}
			gestureValid=false;
		}
		// The step's digit is cleared, so the next-button check treats the step as having no
		// stored gesture until a new one is drawn or pending.
		numberButtons[step-1].setText("");

		applyStepTransition();

	}

	/*----- ON CREATE -----*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Ui.applyFullscreen(this);
		tutorialSaver = new PuzzleLibrary(this);
		Ui.loadResources(this,tutorialSaver);

		super.onCreate(savedInstanceState);

		loadPreferences();
		
		if (TutorialState.useAnimations) {
			overridePendingTransition(R.anim.abc_slide_out_top, com.vunngleser.warren.R.attr.font);
		}

		TutorialState.fitBoard(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		setContentView(com.onedraw.single.stroke.oneline.puzzle.R.style.ia_video_overlay_text_view);

		activityContext = this;

		/*----- GET SCREEN SIZE -----  */
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		screenWidth =  display.getWidth();
		screenHeight = display.getHeight();

		// step is static and keeps its value across activity instances in the same process, so
		// each launch starts again at the introduction.
		step=0;
		stage=0;

		// One flag per digit step, 1 to 9, stored by index step - 1.
		filledSteps=new boolean[9];
		setupNavButtons();

		if ((TutorialState.useAnimations)) {
			showIntroAnimation();
		}

		restarted=false;
	}

	/*----- TOUCH LISTENER  -----*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		// Releasing a touch on any step ends the valid start made on a digit button.
		if(step>0){
			if(action==MotionEvent.ACTION_UP){
				gestureValid=false;

			}
		}

		return false;
	}


	/*----- CLEAR CANVAS -----*/
	public void clearCanvas(){

		//clear gesture overlay
		gestureOverlay.cancelClearAnimation();
		gestureOverlay.clear(true);

		//clear hint gesture overlay
		hintOverlay.cancelClearAnimation();
		hintOverlay.clear(true);

		//clear canvas view
		canvasView.targetPoints=null;
		canvasView.currentPoints=null;
		canvasView.gesture=null;
	}

	public void playStrokeDemo(){

		// Blinks the current step's button three times, 400 ms apart, unless a valid start was
		// made meanwhile. It ends by allowing the retry dialog to show again.
		Thread t = new Thread(new Runnable() { 
			@Override
			public void run() {
				busy = true;

				//blink the button of the current step
				runOnUiThread(new Runnable() { public void run() {
					if(gestureValid==false){
						//reset all to normal
						for(int cnt=0;cnt<numberButtons.length;cnt++){
							numberButtons[cnt].setBackgroundResource(R.dimen.abc_control_inset_material);
						}

						numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_padding_material);
					}
				}});

				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() { public void run() {

					if(gestureValid==false){
						numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_inset_material);
					}
				}});

				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() { public void run() {

					if(gestureValid==false){
						numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_padding_material);
					}

				}});

				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() { public void run() {

					dialogShown=false;

				}});

				busy=false;
			}
		});
		t.start();

		float dipxHintAnimationDelay=1.5f;
		float scale = getResources().getDisplayMetrics().density;
		long animationDelay = (long) (60.0f * (dipxHintAnimationDelay / scale));
		//if we wait less than certain time there will be no visual feedback so let's define a minimum speed
		animationDelay = animationDelay>=35?animationDelay:35;

		final long finalAnimationDelay = animationDelay;

		Thread t2 = new Thread(new Runnable() { 
			@Override
			public void run() {

				runOnUiThread(new Runnable() { public void run() {

					canvasView.setVisibility(View.VISIBLE);
				}});
				
				canvasView.set_gesture_dedo();
				canvasView.showGesture = true;
				canvasView.strokeIndex=2;

				//Refresh display
				while (canvasView.showGesture) {
					try {
						Thread.sleep(finalAnimationDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					canvasView.postInvalidate();
					canvasView.strokeIndex++;

					// A retry meanwhile clears the canvas's gesture on the UI thread, which ends the demo.
					Path demoGesture = canvasView.gesture;
					if(demoGesture==null || canvasView.strokeIndex==demoGesture.pointCount){
						break;
					}
				}

				//show the complete gesture for a little while more
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				canvasView.showGesture=false;

				//Hide the canvas and reset the button once the animation has finished
				runOnUiThread(new Runnable() { public void run() {
					canvasView.setVisibility(View.INVISIBLE);	

					if(gestureValid==false){
						numberButtons[step-1].setBackgroundResource(R.dimen.abc_control_inset_material);
					}
				}});
			}
		});
		t2.start();

	}

	public Dialog createRetryDialog(){

		/*----- SET DIALOG VIEW -----*/
		final Dialog dialog = new Dialog(this, R.string.abc_font_family_button_material);
		LayoutInflater layoutInflater = getLayoutInflater();
		View outputView = layoutInflater.inflate(
				com.vunngleser.warren.R.style.TextAppearance_Compat_Notification_Title_Media, null);
		TextView line1TextView = (TextView)outputView.findViewById(R.id.handwrite_message);
		line1TextView.setText(getString(R.string.handwrite_keep_question));

		Button stepButton = (Button)outputView.findViewById(R.drawable.abc_dialog_material_background);
		stepButton.setText(R.string.handwrite_retry);
		stepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View dialogView) {
				// Clears the animating flag that the next button set on step 1, otherwise all
				// buttons would stay blocked.
				retryStep();
				canvasView.animating=false;
				dialog.dismiss();
			}
		});

		Button tryButton = (Button)outputView.findViewById(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		tryButton.setText(getString(R.string.handwrite_ok));

		tryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View dialogView) {
				// hintStage 1 here versus 2 for steps 2 and 3, so the canvas can tell which path
				// started the animation.
				TutorialState.gestureLibrary.removeEntry(step+"");
				saveGesture();
				showGestureHint(true);
				canvasView.hintStage=1;
				playCompletionAnimation();
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.setContentView(outputView);

		return dialog;
	}

}
