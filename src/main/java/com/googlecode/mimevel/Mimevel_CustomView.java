/*
 * Draws the handwriting animation and a fading red trace for a rejected gesture. Once
 * playHandWriting has created the animator, each onDraw has it render one frame into its board
 * bitmap and copies that bitmap onto the canvas. A polyline handed to set_gesture_wrong_animation
 * is then drawn over it, a little fainter on every draw, until it vanishes. The view always
 * measures itself to the full display and ignores touches.
 */
package com.googlecode.mimevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aiming.mdt.R;
import com.sudokustrategytutorial.tutorial.ActivityHelper;
import com.sudokustrategytutorial.tutorial.FolderExtras;
import com.sudokustrategytutorial.tutorial.TutorialState;

public class Mimevel_CustomView extends View {
	private CanvasRenderer renderer;
	/**
	 * This starts as the raw dp value, and the constructor replaces it with the pixel width.
	 */
	float strokeWidth = TutorialState.gestureStrokeWidthDp;
	boolean pressed;
	boolean animating;
	boolean hovering;
	public FolderExtras cellPaints;
	public BoardDimensions dimensions;
	public ActivityHelper tutorialBoard;
	public float[] gestureWrongPoints;
	public float[] animationPoints;
	
	float marginLeft;
	float rightBound;
	float marginTop;
	float bottomBound;
	/**
	 * The constructor overrides the 0 with 254. Each draw lowers the value by alphaStep.
	 */
	int alpha = 0;
	int alphaStep = 5;
	int[] lastTouch;
	Context context;
	
	public Mimevel_CustomView(Context context, AttributeSet attrs){
		super(context, attrs);
		strokeWidth = Ui.dpToPixels(TutorialState.gestureStrokeWidthDp, context);
		this.pressed = false;
		this.animating = false;
		this.hovering = false;
		this.context = context;
		tutorialBoard = new ActivityHelper(TutorialState.rowCount, TutorialState.columnCount, TutorialState.cellSize);
    	cellPaints = new FolderExtras();
    	dimensions = new BoardDimensions();
    	lastTouch = new int[2];
    	// The pair (-1, -1) marks that no touch has been recorded.
    	lastTouch[0] = -1;
    	lastTouch[1] = -1;
    	alpha = 254;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        // A new renderer is made on every draw because the canvas passed in can change between
        // calls.
        renderer = new CanvasRenderer(canvas);
        if (animator != null) {
            animator.drawFrame(this, animatorCanvas, cellPaints, tutorialBoard, dimensions);
            canvas.drawBitmap(animator.boardBuffer, 0, 0, null);
        }
        
        // Starting at 254, alpha falls by 5 per draw. The 51st draw uses alpha 4 and leaves alpha
        // at -1, which clears the trace and resets alpha for the next one.
        if(gestureWrongPoints!=null){
        	renderer.drawPolylineAlpha(gestureWrongPoints, strokeWidth, "#ff0000", alpha);
        	alpha-=alphaStep;
        	if(alpha<0){
        		gestureWrongPoints = null;
        		alpha = 254;
        	}
        }
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The full display size replaces whatever super.onMeasure chose, whatever the parent's
		// specs say.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display  = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
        setMeasuredDimension(width, height);
        // These margins centre a 180dp by 350dp area. For example, if 180dp converts to 540 px on
        // a 1080 px-wide display, marginLeft is 270 and rightBound is 810.
        marginLeft = (getMeasuredWidth() - Ui.dpToPixels(180.0f, context))/2f;
        rightBound = getMeasuredWidth() - marginLeft;
        marginTop = (getMeasuredHeight() - Ui.dpToPixels(350.0f, context))/2f;
        bottomBound = getMeasuredHeight() - marginTop;
        
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Returning false leaves every touch event unconsumed, so it passes on to the views and
		// parent behind this one.
		return false;
	}
	
	/**
	 * The array is kept as passed, while animationPoints gets its own element-by-element copy.
	 * Resetting alpha restarts the fade even if an earlier trace is still showing.
	 */
	public void set_gesture_wrong_animation(float[] arr){
    	gestureWrongPoints = arr;
		animationPoints = new float[gestureWrongPoints.length];
		for(int i=0; i<gestureWrongPoints.length; i++){
			animationPoints[i] = gestureWrongPoints[i];
		}
   	 	alpha = 254;
	}


	/** The pen writing digits into the board, once playHandWriting has started it. */
	HandWriteAnimator animator;
	/**
	 * One Canvas is reused for every frame and handed to drawFrame.
	 */
	private final Canvas animatorCanvas = new Canvas();

	/**
	 * Starts the animation of the handwriting set-up: a pen writes a digit into a random cell of
	 * the board, again and again. Each draw of this view is one frame.
	 */
	public void playHandWriting() {
		// The animator takes the board origin as it stands now, so later changes to dimensions do
		// not move it.
		animator = new HandWriteAnimator(dimensions.originX, dimensions.originY);
		animator.drawBuffer = Bitmap.createBitmap(SetHandWriteActivity.screenWidth, SetHandWriteActivity.screenHeight, Bitmap.Config.ARGB_8888);
		animator.boardBuffer = Bitmap.createBitmap(SetHandWriteActivity.screenWidth, SetHandWriteActivity.screenHeight, Bitmap.Config.ARGB_8888);
		// A 1x1 white bitmap serves as the background, which suggests it is stretched or tiled
		// when drawn.
		animator.background = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		animator.background.eraseColor(Color.WHITE);
		Bitmap hand = BitmapFactory.decodeResource(getResources(), R.dimen.abc_panel_menu_list_width);
		// The pen tip is a third of a cell wide. For example, 90 px cells give a 30 px tip and a
		// penRadius of 15.
		animator.penTip = Bitmap.createScaledBitmap(hand, dimensions.cellSize / 3, dimensions.cellSize / 3, true);
		animator.penRadius = animator.penTip.getWidth() / 2f;
		// This schedules the first onDraw, and so the first frame.
		invalidate();
	}
}
