/*
 * Draws a tutorial board and animates an ink stroke that shrinks from its target points toward an
 * offset point, then, from step 4 on, draws a green gesture path with a hand bitmap on it. It
 * shares the static step and gestureValid fields with SetHandWriteActivity. onMeasure must run
 * before set_dest_coordenates and set_gesture_dedo, which read the measured size and margins.
 * set_dest_coordenates fixes offsetX and offsetY, which interpolateStroke blends toward. Each
 * onDraw call while animating advances progress, and hintStage resets that progress for the next
 * stroke.
 */
package com.googlecode.mimevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aiming.mdt.R;
import com.sudokustrategytutorial.tutorial.ActivityHelper;
import com.sudokustrategytutorial.tutorial.FolderExtras;
import com.sudokustrategytutorial.tutorial.TutorialState;

public class SetHandWrite_CanvasView extends View {

	private CanvasRenderer canvasRenderer;

	public float[] currentPoints, targetPoints; // animated arrow coordinates.
	Path gesture; // draw indicated gesture.

	public ActivityHelper tutorialBoard; // tutorial board.
	public FolderExtras cellPaints; // paints of the board's cells.
	public BoardDimensions dimensions; // board dimensions.

	boolean showGesture, showHint, hintDone, animating;
	int startIndex, strokeIndex, alpha = 0, progressStep;
	float strokeSize = TutorialState.gestureStrokeWidthDp, offsetX = 0, offsetY = 0,
			marginX, rightBound, marginY, bottomBound, density,
			scale = 1, animStep = 0.0165f, // progress removed per animation frame.
			progress = 1, handSize, // animation progress / hand size.
			inset, originX, originY, halfStroke; // cell inset size, paint margins.

	public boolean destSet = false;
	/**
	 * Column and row of the highlighted cell; -1 in both means no cell is chosen.
	 */
	int[] destCell;
	Bitmap handBitmap; // hand image drawn along the gesture.
	DigitStrokes gestureLibrary; // stroke gesture collection.
	Context context;
	Paint paint;  // board lines.

	/////////////// CONSTRUCTOR ///////////////

	public SetHandWrite_CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The stroke width is recomputed in pixels here, replacing the dp value set on the field.
		strokeSize = Ui.dpToPixels(TutorialState.gestureStrokeWidthDp, context);

		startIndex = 1;
		strokeIndex = 2;
		progressStep = 5;

		// non-animated
		showGesture = false;
		showHint = false;
		hintDone = false;
		animating = false;

		tutorialBoard = new ActivityHelper(TutorialState.rowCount,
				TutorialState.columnCount, TutorialState.cellSize);
		cellPaints = new FolderExtras();
		dimensions = new BoardDimensions();

		destCell = new int[2];
		destCell[0] = -1;
		destCell[1] = -1;
		gestureLibrary = new DigitStrokes();

		paint = new Paint(SetHandWriteActivity.renderConfig.getBasePaint());
		halfStroke = paint.getStrokeWidth() / 2;
		// The inset is a twelfth of a cell; it and half the paint stroke shift the origin that
		// converts touch and target points to cell indices.
		inset = dimensions.cellSize / 12;
		originX = dimensions.originX + halfStroke - inset;
		originY = dimensions.originY + halfStroke - inset;

		initBitmap();
	}

	////////////////////////////////

	public void initBitmap() {

		float handDim = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());
		handBitmap = BitmapFactory.decodeResource(getResources(),
				R.dimen.abc_panel_menu_list_width);
		handSize = handDim / 3f;
	}

	public void interpolateStroke() {
		// Even indices are x and odd indices are y, so each point moves toward (offsetX, offsetY).
		// With progress 0.5, target x 200 and offsetX 100, x becomes 150.
		for (int a = 0; a < targetPoints.length; a++) {
			if (a % 2 == 0)
				currentPoints[a] = (targetPoints[a] * (progress)) + ((offsetX) * (1 - progress));
			else
				currentPoints[a] = (targetPoints[a] * (progress)) + ((offsetY) * (1 - progress));
		}
		// Before step 4, the cell highlight in onDraw is enabled once less than a fifth of the
		// stroke remains.
		if (SetHandWriteActivity.step < 4 && progress < 0.2f && !hintDone)
			hintDone = true;

		// The width shrinks with the stroke, so it reaches almost zero when the animation ends.
		strokeSize = (Ui.dpToPixels(TutorialState.gestureStrokeWidthDp, context))*(progress);
	}

	public void resetDestCell() {
		destCell[1] = destCell[0] = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvasRenderer = new CanvasRenderer(canvas);

		if (this.currentPoints != null) { // infaltion of ink arrow.
			if (animating) {
				canvasRenderer.drawBoard(this.tutorialBoard,
						this.dimensions, this.cellPaints, this.marginY,
						this.marginX, this.alpha, this.destCell, this.paint);
				// Alpha grows by progressStep per frame and is held at 254; from 250, for example,
				// the test fails and alpha jumps to 254.
				if (alpha < 254 - this.progressStep) {
					alpha = alpha + this.progressStep;
				}
				else {
					alpha = 254;
				}
				// Starting from 1, sixty frames leave progress at 0.01, below animStep, so the
				// next frame ends the animation.
				if (progress >= animStep) {
					progress = progress - animStep;
					interpolateStroke();
					canvasRenderer.drawPolyline(this.currentPoints, this.strokeSize, "#0000ff");
				}
				else {
					animating = false;
				}
			}
			else {
				if (SetHandWriteActivity.step < 4 && showHint)
					canvasRenderer.drawBoard(this.tutorialBoard,
							this.dimensions, this.cellPaints, this.marginY,
							this.marginX, this.alpha, this.destCell, this.paint);
				canvasRenderer.drawPolyline(this.currentPoints, this.strokeSize, "#0000ff");
			}
		}
		else if (SetHandWriteActivity.step < 4 && showHint)
			canvasRenderer.drawBoard(this.tutorialBoard, this.dimensions,
					this.cellPaints, this.marginY, this.marginX,
					this.alpha, this.destCell, this.paint);

		if (showGesture && SetHandWriteActivity.step > 3 && gesture != null) {
			canvasRenderer.drawPath(this.gesture, this.strokeSize, "#00ff00", this.strokeIndex);
			// The hand is drawn at point strokeIndex only while that index is below the last
			// point.
			if (strokeIndex < this.gesture.pointCount - 1) {
				canvasRenderer.drawBitmapAt(this.handBitmap, handSize, this.gesture.points[strokeIndex]);
			}
		}
		if (hintDone && showHint && currentPoints != null) {
			// The vertical shift depends on screen density: at density 3 it is 0.425 of a cell,
			// and at density 2 it is 0.325.
			canvasRenderer.drawCellHighlight(
				this.tutorialBoard,
				this.cellPaints, this.alpha, this.offsetX,
				this.offsetY + (TutorialState.cellSize*(0.425f - (3 - density)*0.1f)),
				this.destCell, this.marginY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// The view takes the whole display size, whatever the measure specs ask for.
		this.setMeasuredDimension(screenWidth, screenHeight);
		// The board area is 180dp wide and 350dp tall, centred. At density 3 on a 1080 pixel wide
		// display, marginX is (1080 - 540) / 2 = 270 and rightBound is 810.
		this.marginX = (this.getMeasuredWidth() - Ui.dpToPixels(180, context))/2f;
		this.rightBound = this.getMeasuredWidth() - marginX;
		this.marginY = (this.getMeasuredHeight() - Ui.dpToPixels(350, context))/2f;
		this.bottomBound = this.getMeasuredHeight() - marginY;
		this.density = this.getContext().getResources().getDisplayMetrics().density;
		this.scale = (this.getContext().getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_DOWN inside the board bounds before step 4 is consumed; returning false
		// otherwise lets the touch pass on.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (SetHandWriteActivity.step < 4
					&& e.getX() > marginX && e.getX() < rightBound
					&& e.getY() > marginY && e.getY() < bottomBound) {
				SetHandWriteActivity.gestureValid = true;
				if (SetHandWriteActivity.step == 3 && !destSet) {
					// With cellSize 100 and originX 50, a touch at x 275 gives column (275 - 50) /
					// 100 = 2.
					this.destCell[0] = (int) ((e.getX() - originX) / TutorialState.cellSize);
					this.destCell[1] = (int) ((e.getY() - originY - (this.marginY/2f)) / TutorialState.cellSize);
					this.postInvalidate();
				}
			}
			else {
				return false;
			}
			return true;

		case MotionEvent.ACTION_UP:

			return false;
		}
		return true;
	}

	public void set_dest_coordenates() {
		this.destSet = true;
		this.destCell[0] = (int) ((targetPoints[0] - originX) / TutorialState.cellSize);
		this.destCell[1] = (int) ((targetPoints[1] - originY - (this.marginY/2f)) / TutorialState.cellSize);
		// Both indices are clamped to 0 through one less than the last index of cells[0], because
		// the cell read below is at index + 1.
		if (destCell[0] + 1 > tutorialBoard.cells[0].length - 1)
			destCell[0] = tutorialBoard.cells[0].length - 2;
		if (destCell[1] + 1 > tutorialBoard.cells[0].length - 1)
			destCell[1] = tutorialBoard.cells[0].length - 2;
		if (destCell[0] < 0)
			destCell[0] = 0;
		if (destCell[1] < 0)
			destCell[1] = 0;

		// With measured width 1080, cellSize 100 and column 2, offsetX is 540 - 200 = 340.
		this.offsetX = this.getMeasuredWidth()/2 - (TutorialState.cellSize*(4-destCell[0]));
		this.offsetY = this.tutorialBoard.cells[destCell[0] + 1][destCell[1] + 1].top 
				+ (this.tutorialBoard.cells[destCell[0] + 1][destCell[1] + 1].size*3/4)
				+ (this.marginY/2f);
	}

	public void  set_gesture_dedo() {
		if (SetHandWriteActivity.step > 3) {
			// The gesture target is 60dp above the view centre, moved by 34dp on one or both axes
			// for steps 5 to 9.
			float xx = this.getMeasuredWidth()/2, yy = this.getMeasuredHeight()/2 -
					Ui.dpToPixels(60, context);
			switch(SetHandWriteActivity.step) {
			case 5: 
				xx += Ui.dpToPixels(34, context);
				break;
			case 6: 
				xx -= Ui.dpToPixels(34, context);
				yy -= Ui.dpToPixels(34, context);
				break;
			case 7: 
				xx -= Ui.dpToPixels(34, context);
				break;
			case 8: 
				yy -= Ui.dpToPixels(34, context);
				break;
			case 9: 
				xx += Ui.dpToPixels(34, context);
				yy -= Ui.dpToPixels(34, context);
				break;
			default: break;
			}
			this.gesture = new Path(this.gestureLibrary.getStrokes(SetHandWriteActivity.step));
			// The stroke points are scaled by half the screen density, which onMeasure stores in
			// scale.
			for (int a = 0; a <= gesture.pointCount; a++) {
				gesture.points[a].x = (int)(gesture.points[a].x * scale);
				gesture.points[a].y = (int)(gesture.points[a].y * scale);
			}
			// shift the gesture so its second point lands on the target position
			float startx = gesture.points[1].x, starty = gesture.points[1].y,
					offx = xx - startx, offy = yy - starty;
			for (int a = 0; a <= gesture.pointCount; a++) {
				gesture.points[a].x += offx;
				gesture.points[a].y += offy;
			}
		}
		else gesture = null;
	}

	/** Which path started the completion animation: 1 the retry dialog of step 1, 2 steps 2 and 3. */
	int hintStage;

	/** A new step or a retry: the next stroke gets a new destination cell and its full width. */
	public void hintStage() {
		hintStage = 0;
		destSet = false;
		resetDestCell();
		progress = 1;
		strokeSize = Ui.dpToPixels(TutorialState.gestureStrokeWidthDp, context);
	}

	/** The animation has ended: the digit stays shown in its cell until the next step. */
	public void showGesture() {
		hintDone = true;
		postInvalidate();
	}
}
