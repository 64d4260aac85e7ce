/*
 * Draws a square candidate-puzzle grid from a PuzzleState as an Android View and paints
 * step-by-step tutorial hint overlays taken from the static TutorialState. onMeasure passes a size
 * to layoutGrid, which derives cell size, text size and text baseline. onDraw then runs
 * drawPuzzle, which paints in layers: fills, region highlights, background drawables, candidate
 * links, hint overlays, cell contents, grid lines, the outer border, region outlines and chain
 * arrows. The public set_* methods fill the parallel cell and candidate lists and the position
 * lists; drawHints and drawCell read them. Flags set by drawHints are read later in the same pass
 * and cleared by drawPuzzle. A theme must be set before layout, because computeTextBaseline reads
 * its paint without a null check.
 */
package com.googlecode.mimevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.googlecode.mimevel.constraint.CandidateSet;
import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.CellLink;
import com.googlecode.mimevel.constraint.ConstraintType;
import com.googlecode.mimevel.constraint.PuzzleState;
import com.sudoku.core.Grid;
import com.sudoku.core.GridCell;
import com.sudoku.core.solver.CellHint;
import com.sudoku.core.solver.HintSettings;
import com.sudoku.core.solver.rules.EliminationHint;
import com.sudoku.core.solver.rules.ExclusionHint;
import com.sudoku.core.solver.rules.MultiValueHint;
import com.sudoku.core.solver.rules.PatternHint;
import com.sudoku.core.solver.rules.advanced.MultiCellHint;
import com.sudoku.core.solver.rules.chaining.ChainCycleHint;
import com.sudoku.core.solver.rules.chaining.ChainHint;
import com.sudoku.core.solver.rules.chaining.ChainNode;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All grid drawing happens after translating the canvas by the padding, so x = col * cellWidth and
 * y = row * cellHeight. Position arrays store {col, row} in cell units, while Cell stores (row,
 * col) and GridCell exposes getX() as column and getY() as row.
 */
public class MimevelPuzzleView extends View {
	/**
	 * Public and read without null checks by every drawing method; only updateTextSizes tolerates
	 * a missing theme.
	 */
	public Theme theme ;
	/**
	 * While null, onDraw paints nothing, and getCellAt and invalidateCell return early.
	 */
	private PuzzleState puzzle;
	/**
	 * Cells per side, copied from puzzle.getSize() in setPuzzle, or 0 when there is no puzzle;
	 * layoutGrid divides the available space by it.
	 */
	private int size;
	/**
	 * Consulted only while the puzzle is not valid: it swaps digit highlighting and the marked
	 * cell for the alternate background drawable.
	 */
	private boolean paused;
	/**
	 * In preview mode an invalid puzzle shows only its clues, and candidate links are never drawn.
	 */
	private boolean preview;
	/**
	 * Set by layoutGrid as available width divided by size; every coordinate conversion in this
	 * view multiplies by it.
	 */
	private float cellWidth;
	private float cellHeight;
	/**
	 * Float copies of the view padding, taken in layoutGrid so that drawing and hit testing need
	 * no int-to-float conversion.
	 */
	private float paddingLeft;
	private float paddingTop;
	/**
	 * Starts at 1.0 in the constructor and becomes 0.8 of the smaller cell side in layoutGrid.
	 */
	private float textSize;
	/**
	 * Vertical offset from a cell's top edge at which digits are drawn, computed by
	 * computeTextBaseline.
	 */
	private float textBaseline;

	// Position data
	ArrayList<float[]> primaryPositions;
	/**
	 * Filled by set_positions, set_positions_squiggly or set_lista_posiciones_region_celda_pista
	 * with secondary true; drawHints shades these cells with the selection paint.
	 */
	ArrayList<float[]> secondaryPositions;
	/**
	 * Cells drawn with the error paint by drawNumberHighlights; filled by either
	 * set_positions_numero overload.
	 */
	ArrayList<float[]> numberPositions;
	/**
	 * Keeps primaryPositions while drawHints swaps in secondaryPositions for type ids 11 to 14
	 * from step 3 on; drawPuzzle copies it back after outlining. drawHints sets it to null at the
	 * start of each pass.
	 */
	ArrayList<float[]> previousPositions;

	/**
	 * Set by drawHintValue so that drawCells skips the hint cell's own content; cleared right
	 * after drawCells.
	 */
	private boolean suppressCell = false;
	/**
	 * Set when drawHints shades primaryPositions; drawPuzzle then outlines the union of those
	 * cells with the candidate paint and clears the flag.
	 */
	private boolean primaryDrawn = false;
	/**
	 * When true, drawPuzzle outlines secondaryPositions with the note paint after the grid, then
	 * clears the flag.
	 */
	private boolean secondaryDrawn = false;
	/**
	 * Draws candidate digits inside one cell; setTheme, setPuzzle and layoutGrid pass it the
	 * theme, margin and cell size.
	 */
	private final CandidateTextRenderer cellRenderer = new CandidateTextRenderer();

	/**
	 * Public flag set by drawHints; when true, drawCell draws correctCandidates in red at the
	 * matching selectedCells entries. drawPuzzle clears it after drawCells, so it lasts for one
	 * frame.
	 */
	public boolean hintsDrawn = false;
	/**
	 * Public flag like hintsDrawn, but it enables the blue overlay of correctCandidateSets at the
	 * matching correctCells entries.
	 */
	public boolean extraHintsDrawn = false;
	/**
	 * Set by the chain branches of drawHints; drawPuzzle then draws the chain lines and arrowheads
	 * over the grid and clears the flag.
	 */
	public boolean chainDrawn = false;

	/**
	 * Parallel to correctCandidates: entry i of both lists describes one cell and the candidates
	 * drawn in red there. Several set_* methods rebuild both lists together.
	 */
	ArrayList<Cell> selectedCells;

	/**
	 * Parallel to correctCandidateSets: entry i gives the cell where candidate set i is drawn in
	 * blue.
	 */
	ArrayList<Cell> correctCells;

	ArrayList<CandidateSet> correctCandidates;

	ArrayList<CandidateSet> correctCandidateSets;

	/**
	 * Grid cells that drawHints outlines or fills for several hint types;
	 * set_cells_aux_direct_hidden and set_cells_unique_loops rebuild it.
	 */
	ArrayList<GridCell> selectedCellList;

	/**
	 * Counts the clues drawn in preview mode so that every third one shows '?'. drawCells resets
	 * it to 0 for each pass.
	 */
	private int toggleCounter;

	/**
	 * Candidate value whose cells are tinted; null switches the tinting off.
	 */
	private Integer highlightedDigit;

	/**
	 * Cell painted whole by drawMarkedCell; changed only through setMarkedPosition so that
	 * repaints stay local.
	 */
	private Cell markedPosition;

	private static final String CLASS_NAME = MimevelPuzzleView.class.getName();

	/**
	 * The text size stays 1.0 until the first layout replaces it; focusable lets the view take key
	 * focus.
	 */
	public MimevelPuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = 1.0f;
		setFocusable(true);
	}

	/**
	 * A set removes the duplicate endpoints shared by several links, so each host cell's circle is
	 * drawn once. Cell equality is defined by Cell.
	 */
	private HashSet<Cell> collectPositions(HashSet<CellLink> links) {
		HashSet<Cell> positions = new HashSet<Cell>();

		for (CellLink link : links) {
			positions.add(link.from);
			positions.add(link.to);
		}

		return positions;
	}

	/**
	 * Gives the fixed paint and both line paints the current text size. It does nothing without a
	 * theme, so setTheme calls it again once a theme exists.
	 */
	private void updateTextSizes() {
		if (theme != null) {
			Paint paint = theme.getFixedPaint();
			paint.setTextSize(textSize);

			paint = theme.getLinePaint(true);
			paint.setTextSize(textSize);

			paint = theme.getLinePaint(false);
			paint.setTextSize(textSize);
		}
	}

	/**
	 * Example: a 300 by 300 measure with padding 10 on every side and size 9 gives 280 / 9 = 31.11
	 * per cell and a text size of 24.89. The text size must be applied before computeTextBaseline,
	 * because the baseline comes from the fixed paint's font metrics.
	 */
	private void layoutGrid(int measuredWidth, int measuredHeight) {
		setMeasuredDimension(measuredWidth, measuredHeight);

		int availableWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
		int availableHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
		cellWidth = (float) availableWidth / size;
		cellHeight = (float) availableHeight / size;

		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();

		float min = Math.min(cellWidth, cellHeight);
		textSize = min * 0.8f;
		updateTextSizes();
		computeTextBaseline();

		cellRenderer.setSize(cellWidth, cellHeight);
	}

	/**
	 * The layer argument is the cell's candidate count: 1, a solved cell, gets the max-value
	 * color, and any other count the min-value color. In ONLY_SINGLE_VALUES mode only solved cells
	 * are tinted. The save, clip and restore keep drawColor inside the one cell.
	 */
	private void drawCellColor(Canvas c, int layer, float x, float y) {
		if (layer != 1 && theme.getHighlightMode() == HintMode.ONLY_SINGLE_VALUES)
			return;

		c.save();
		c.translate(x, y);
		c.clipRect(0f, 0f, cellWidth, cellHeight);
		if (layer == 1)
			c.drawColor(theme.getMaxValue());
		else
			c.drawColor(theme.getMinValue());
		c.restore();
	}

	/**
	 * The caller has already translated to the cell. clipRect confines drawColor to it, and the
	 * caller's restore removes that clip again. The fill color is chosen from the cell's layer
	 * among all of the puzzle's layers.
	 */
	private void drawCellFill(Canvas c, int row, int col) {
		int layer = puzzle.getLayer(row, col);
		int color = theme.getCellIndex(layer, puzzle.getLayerCount());
		c.clipRect(0f, 0f, cellWidth, cellHeight);
		c.drawColor(color);
	}

	/**
	 * Visits the cells row by row, each in its own save/translate/restore. Example: with
	 * cellHeight 30, row 3 spans 90 to 120 and is skipped when the clip bottom is above 90 or the
	 * clip top below 120.
	 */
	private void drawCellFills(Canvas c, Rect limit) {
		for (int row = 0; row < size; row++) {
			// a simple optimization: skip cells outside the clip rectangle
			float t = row * cellHeight;
			if (t > limit.bottom || t + cellHeight < limit.top) {
				continue;
			}

			for (int col = 0; col < size; col++) {
				// another simple optimization: skip cells outside the clip
				// rectangle
				float l = col * cellWidth;
				if (l > limit.right || l + cellWidth < limit.left) {
					continue;
				}

				c.save();
				c.translate(l, t);
				drawCellFill(c, row, col);
				c.restore();
			}
		}
	}

	/**
	 * Two nulls count as equal; otherwise the first object's equals decides.
	 */
	private boolean equalsNullSafe(Object o1, Object o2) {
		if (o1 == null)
			return o2 == null;
		else
			return o1.equals(o2);
	}

	/**
	 * Ascent is negative, so -ascent - descent gives the glyph height above the baseline minus the
	 * part below it. Example: cellHeight 40, ascent -30 and descent 8 give textHeight 22 and
	 * baseline 40 - (40 - 22) / 2 + 0.5 = 31.5.
	 */
	private void computeTextBaseline() {
		Paint paint = theme.getFixedPaint();
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		// get the height of the font
		float textHeight = (-fontMetrics.ascent) - fontMetrics.descent;

		// translate to position the text's baseline vertically
		textBaseline = cellHeight - ((cellHeight) - textHeight) / 2.0f + 0.5f;
	}

	/**
	 * Paints only cells that the puzzle reports as part of a region, using a paint chosen by
	 * variant and region index; other cells are left untouched.
	 */
	private void drawCellHighlight(Canvas c, int row, int col) {
		if (puzzle.hasRegion(row, col)) {

			c.drawRect(0f, 0f, cellWidth, cellHeight, theme.getCellPaint(puzzle.getVariant(), puzzle.regionOf(row,
					col)));
		}
	}

	/**
	 * Marks every listed cell in a size by size occupancy matrix indexed [row][col], then draws
	 * each edge where a marked cell meets an unmarked neighbour or the grid edge. The result is
	 * the outline of the union of the positions. Horizontal and vertical strokes are extended by
	 * half the stroke width so the corners close. Example: a block at columns 3 to 5 and rows 0 to
	 * 2 gives cell (row 0, col 3) a top edge, because it is in row 0, and a left edge, because
	 * column 2 is unmarked.
	 */
	private void drawRegionBorders(Canvas c, Rect limit, Paint paint, ArrayList<float[]> positions) {

		float r = paint.getStrokeWidth() / 2.0f;

		int puzzleint[][] = new int[size][size];
		for (int s = 0; s < positions.size(); s++) {
			puzzleint[(int) positions.get(s)[1]][(int) positions.get(s)[0]] = 1;
		}
		for (int s = 0; s < positions.size(); s++) {
			int row = (int) positions.get(s)[1];
			int col = (int) positions.get(s)[0];

			float t = row * cellHeight;
			if (t > limit.bottom || t + cellHeight < limit.top) {
				continue;
			}
			float l = col * cellWidth;
			if (l > limit.right || l + cellWidth < limit.left) {
				continue;
			}

			// Each of the four tests pairs a grid edge with a comparison against the neighbour on
			// that side; row 8 and column 8 are treated as the last row and column.
			if (row == 0 || (row > 0 && puzzleint[row][col] != puzzleint[row - 1][col])) {
				c.drawLine(l - r, t, l + cellWidth + r, t, paint);
			}
			if (col == 0 || (col > 0 && puzzleint[row][col] != puzzleint[row][col - 1])) {
				c.drawLine(l, t - r, l, t + cellHeight + r, paint);
			}
			if (row == 8 || (row < 8 && puzzleint[row][col] != puzzleint[row + 1][col])) {
				c.drawLine(l - r, t + cellHeight, l + cellWidth + r, t + cellHeight, paint);
			}
			if (col == 8 || (col < 8 && puzzleint[row][col] != puzzleint[row][col + 1])) {
				c.drawLine(l + cellWidth, t - r, l + cellWidth, t + cellHeight + r, paint);
			}
		}

		/*
		 * Text dump of the matrix (not used)
		 */
		String s = "";
		for (int row = 0; row < size; row++) {
			s = s + "\n";
			for (int col = 0; col < size; col++) {
				s = s + puzzleint[row][col] + "  ";

			}
		}

	}

	/**
	 * Uses the same row and column culling as drawCellFills and hands each visible cell to
	 * drawCellHighlight in cell coordinates.
	 */
	private void drawCellHighlights(Canvas c, Rect limit) {
		for (int row = 0; row < size; row++) {
			// a simple optimization: skip cells outside the clip rectangle
			float t = row * cellHeight;
			if (t > limit.bottom || t + cellHeight < limit.top) {
				continue;
			}

			for (int col = 0; col < size; col++) {
				// another simple optimization: skip cells outside the clip
				// rectangle
				float l = col * cellWidth;
				if (l > limit.right || l + cellWidth < limit.left) {
					continue;
				}

				c.save();
				c.translate(l, t);
				drawCellHighlight(c, row, col);
				c.restore();
			}
		}
	}

	/**
	 * Runs with the canvas translated to the cell. It draws the digit or candidates from the
	 * puzzle, then the tutorial overlays, which are redrawn on top in blue or red.
	 */
	private void drawCell(Canvas canvas, int row, int col) {
		CandidateSet cell = puzzle.getCell(row, col);
		// For an empty candidate set, only a tutorial primary cell gets its hint values in blue.
		// Any other empty cell returns when no primary list exists, and otherwise falls through to
		// the branches below.
		if (cell.isEmpty()) {
			if (TutorialState.primaryCells == null)
				return;

			for (int i = 0; i < TutorialState.primaryCells.size(); i++) {
				if (row == TutorialState.primaryCells.get(i).row && col == TutorialState.primaryCells.get(i).col) {
					cellRenderer.drawCandidatesBlue(canvas, puzzle.getHintValues(TutorialState.primaryCells.get(i)));
					break;
				}
			}
		}
		// Example of the toggle: the first four clues drawn get counter values 0, 1, 2 and 3, so
		// the first and fourth show '?'. Only cells inside the dirty rectangle count, so the
		// pattern depends on the area being redrawn.
		if (preview && !puzzle.isValid()) {
			if (puzzle.isClue(row, col)) {
				// show a '?' instead of the clue on every third clue
				boolean showValue = (toggleCounter++ % 3 != 0);
				String text = showValue ? String.valueOf(theme.charAt(cell.nextValue(0))) : "?";
				canvas.drawText(text, cellWidth / 2.0f, textBaseline, theme.getLinePaint(preview));
			}
		} else if (cell.size() == 1) {
			String text = String.valueOf(theme.charAt(cell.nextValue(0)));
			Paint textPaint = puzzle.isClue(row, col) ? theme.getLinePaint(preview) : theme.getFixedPaint();
			canvas.drawText(text, cellWidth / 2.0f, textBaseline, textPaint);
		} else {
			// During a tutorial the candidates are drawn for every cell except the marked cell,
			// whose value drawHints writes itself. The overlays then follow in order of
			// precedence: the secondary list with entered values in red, then the primary list
			// with hint values in blue, then the hint lists filled by the set_* methods.
			if (TutorialState.isActive()) {
				if (TutorialState.markedCell == null || row != TutorialState.markedCell.row
						|| col != TutorialState.markedCell.col) {
					cellRenderer.drawCandidates(canvas, cell);
				}
				if (TutorialState.secondaryCells != null) {
					for (int scell = 0; scell < TutorialState.secondaryCells.size(); scell++) {
						if (row == TutorialState.secondaryCells.get(scell).row
								&& col == TutorialState.secondaryCells.get(scell).col) {
							cellRenderer.drawCandidatesRed(canvas, puzzle.getEnteredValues(
									TutorialState.secondaryCells.get(scell)));
							break;
						}
					}
				} else if (TutorialState.primaryCells != null) {
					for (int scell = 0; scell < TutorialState.primaryCells.size(); scell++) {
						if (row == TutorialState.primaryCells.get(scell).row
								&& col == TutorialState.primaryCells.get(scell).col) {
							cellRenderer.drawCandidatesBlue(canvas, puzzle.getHintValues(
									TutorialState.primaryCells.get(scell)));

							break;
						}
					}
				} else if (hintsDrawn || extraHintsDrawn) {
					// For chain hints only the first hintCount indices are shown, each checked
					// against both list sizes, so every step reveals one more pair. When both
					// flags are set, each index draws blue and then red.
					if (TutorialState.hint instanceof ChainHint) {
						if (extraHintsDrawn && hintsDrawn) {
							for (int scell = 0; scell < TutorialState.hintCount; scell++) {

								if (scell < correctCells.size()) {
									if (row == correctCells.get(scell).row && col == correctCells.get(scell).col) {
										cellRenderer.drawCandidatesBlue(canvas, correctCandidateSets.get(scell));
									}
								}
								if (scell < selectedCells.size()) {
									if (row == selectedCells.get(scell).row && col == selectedCells.get(scell).col) {
										cellRenderer.drawCandidatesRed(canvas, correctCandidates.get(scell));
									}
								}
							}
						} else {
							if (extraHintsDrawn) {
								for (int scell = 0; scell < TutorialState.hintCount; scell++) {

									if (scell < correctCells.size()) {
										if (row == correctCells.get(scell).row && col == correctCells.get(scell).col) {
											cellRenderer.drawCandidatesBlue(canvas, correctCandidateSets.get(scell));
										}
									}
								}
							}
							if (hintsDrawn) {
								for (int scell = 0; scell < TutorialState.hintCount; scell++) {

									if (scell < selectedCells.size()) {
										if (row == selectedCells.get(scell).row && col == selectedCells.get(scell).col) {
											cellRenderer.drawCandidatesRed(canvas, correctCandidates.get(scell));
										}
									}
								}
							}
						}
					} else {
						if (extraHintsDrawn) {
							for (int scell = 0; scell < correctCells.size(); scell++) {
								if (row == correctCells.get(scell).row && col == correctCells.get(scell).col) {
									cellRenderer.drawCandidatesBlue(canvas, correctCandidateSets.get(scell));
									break;
								}
							}
						}
						if (hintsDrawn) {
							for (int scell = 0; scell < selectedCells.size(); scell++) {
								if (row == selectedCells.get(scell).row && col == selectedCells.get(scell).col) {
									cellRenderer.drawCandidatesRed(canvas, correctCandidates.get(scell));
									break;
								}
							}
						}
					}
				}
			} else {
				cellRenderer.drawCandidates(canvas, cell);
			}
		}
	}

	/**
	 * Tints each visible cell whose candidates include the highlighted value; drawCellColor picks
	 * the tint from whether the cell is solved.
	 */
	private void drawHighlightedDigitCells(Canvas canvas, Rect dirty) {
		// if no cell should be highlighted, don't do anything
		if (highlightedDigit == null)
			return;

		// if cell highlighting is disabled in the theme, do nothing
		if (theme.getHighlightMode() == HintMode.NEVER)
			return;

		for (int row = 0; row < size; row++) {
			// a simple optimization: skip cells outside the dirty rectangle
			float t = row * cellHeight;
			if (t > dirty.bottom || t + cellHeight < dirty.top) {
				continue;
			}

			for (int col = 0; col < size; col++) {
				// another simple optimization: skip cells outside the dirty
				// rectangle
				float x = col * cellWidth;
				if (x > dirty.right || x + cellWidth < dirty.left) {
					continue;
				}

				CandidateSet cell = puzzle.getCell(row, col);
				if (cell.contains(highlightedDigit)) {
					drawCellColor(canvas, cell.size(), x, t);
				}
			}
		}
	}

	/**
	 * Draws an arrowhead at the end cell: two strokes starting at the tip.
	 */
	private void drawDiagonalLink(Canvas canvas, GridCell start, GridCell end, Paint linkPaint) {
		float tipX, tipY, x1, y1, x2, y2;

		// The end cell lies below the start: the tip sits on the end cell's top edge, and the
		// following cases choose its x position and the two barb points.
		if (start.getY() < end.getY()) {
			tipY = cellHeight * end.getY();

			// The end cell lies more than one column to the right: the tip is on the end cell's
			// left edge. A one-row drop gives two barbs to the left, above and below the tip; a
			// larger drop gives one barb left and one above.
			if (start.getX() - end.getX() < -1) {
				tipX = cellWidth * end.getX();
				if (start.getY() - end.getY() > -2) {
					x1 = tipX - cellWidth / 4;
					x2 = tipX - cellWidth / 4;
					y1 = tipY - cellHeight / 4;
					y2 = tipY + cellWidth / 4;
				} else {
					x2 = tipX - cellWidth / 3;
					y1 = tipY - cellHeight / 3;
					y2 = tipY;
					x1 = tipX;
				}
			} else if (start.getX() - end.getX() > 1) {
				tipX = cellWidth * end.getX() + cellWidth;
				if (start.getY() - end.getY() > -2) {
					x1 = tipX + cellWidth / 4;
					x2 = tipX + cellWidth / 4;
					y1 = tipY - cellHeight / 4;
					y2 = tipY + cellWidth / 4;
				} else {
					x2 = tipX + cellWidth / 3;
					y1 = tipY - cellHeight / 3;
					y2 = tipY;
					x1 = tipX;
				}
			} else {
				// The cells are within one column of each other. A diagonal neighbour puts the tip
				// at the near corner. In the same column the tip is a quarter cell left of centre,
				// where drawLinkLine ends a downward vertical line, so the arrowhead lands on the
				// line's end.
				if (start.getX() - end.getX() == -1 && start.getY() - end.getY() == -1) {
					tipX = end.getX() * cellWidth;
				} else if (start.getX() - end.getX() == 1 && start.getY() - end.getY() == -1) {
					tipX = end.getX() * cellWidth + cellWidth;
				} else if (start.getX() - end.getX() == -1) {
					tipX = end.getX() * cellWidth;
				} else if (start.getX() - end.getX() == 1) {
					tipX = end.getX() * cellWidth + cellWidth;
				} else {
					tipX = end.getX() * cellWidth + cellWidth / 2 - cellWidth / 4;
				}
				x1 = tipX - cellWidth / 4;
				x2 = tipX + cellWidth / 4;
				y1 = y2 = tipY - cellHeight / 4;
			}
		} else if (start.getY() > end.getY()) {
			tipY = cellHeight * end.getY() + cellHeight;

			if (start.getX() - end.getX() < -1) {
				tipX = cellWidth * end.getX();
				if (start.getY() - end.getY() < 2) {
					x1 = tipX - cellWidth / 4;
					x2 = tipX - cellWidth / 4;
					y1 = tipY - cellHeight / 4;
					y2 = tipY + cellWidth / 4;
				} else {
					x2 = tipX - cellWidth / 3;
					y1 = tipY + cellHeight / 3;
					y2 = tipY;
					x1 = tipX;
				}
			} else if (start.getX() - end.getX() > 1) {
				tipX = cellWidth * end.getX() + cellWidth;
				if (start.getY() - end.getY() < 2) {
					x1 = tipX + cellWidth / 4;
					x2 = tipX + cellWidth / 4;
					y1 = tipY - cellHeight / 4;
					y2 = tipY + cellWidth / 4;
				} else {
					x2 = tipX + cellWidth / 3;
					y1 = tipY + cellHeight / 3;
					y2 = tipY;
					x1 = tipX;
				}
			} else {
				if (start.getX() - end.getX() == -1 && start.getY() - end.getY() == 1) {
					tipX = end.getX() * cellWidth;
				} else if (start.getX() - end.getX() == 1 && start.getY() - end.getY() == 1) {
					tipX = end.getX() * cellWidth + cellWidth;
				} else if (start.getX() - end.getX() == -1) {
					tipX = end.getX() * cellWidth;
				} else if (start.getX() - end.getX() == 1) {
					tipX = end.getX() * cellWidth + cellWidth;
				} else {
					tipX = end.getX() * cellWidth + cellWidth / 2 + cellWidth / 4;
				}
				x1 = tipX - cellWidth / 4;
				x2 = tipX + cellWidth / 4;
				y1 = y2 = tipY + cellHeight / 4;
			}
		} else if (start.getX() < end.getX()) {
			tipX = end.getX() * cellWidth;
			tipY = end.getY() * cellHeight + cellHeight / 2 - cellHeight / 4;
			x2 = tipX - cellWidth / 4;
			y1 = tipY + cellHeight / 4;
			y2 = tipY - cellHeight / 4;
			x1 = x2;
		} else if (start.getX() > end.getX()) {
			tipX = end.getX() * cellWidth + cellWidth;
			tipY = end.getY() * cellHeight + cellHeight / 2 + cellHeight / 4;
			x2 = tipX + cellWidth / 4;
			y1 = tipY + cellHeight / 4;
			y2 = tipY - cellHeight / 4;
			x1 = x2;
		} else {
			tipX = cellWidth / 2 + end.getX() * cellWidth;
			y2 = end.getY() * cellHeight + cellHeight / 2;
			x2 = tipX;
			y1 = y2;
			tipY = y2;
			x1 = tipX;
		}
		canvas.drawLine(tipX, tipY, x1, y1, linkPaint);
		canvas.drawLine(tipX, tipY, x2, y2, linkPaint);

	}

	/**
	 * Circles every link endpoint with a radius of 0.4 of the smaller cell side, then joins the
	 * endpoint centres with lines trimmed by that radius at both ends so they touch the circle
	 * edges. Circles and crosses are culled against the dirty rectangle; link lines are not.
	 */
	private void drawCandidateLinks(Canvas canvas, Rect dirty) {
		Paint paint = theme.getGuidePaint();
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		HashSet<CellLink> links = puzzle.getLinks();

		// draw all host cells
		HashSet<Cell> positions = collectPositions(links);
		for (Cell cell : positions) {
			float x = cell.col * cellWidth;
			if (x > dirty.right || x + cellWidth < dirty.left) {
				continue;
			}

			float y = cell.row * cellHeight;
			if (y > dirty.bottom || y + cellHeight < dirty.top) {
				continue;
			}

			canvas.drawCircle(x + cellWidth / 2, y + cellHeight / 2, radius, paint);
		}

		// draw links between the host cells
		for (CellLink link : links) {
			float x1 = link.from.col * cellWidth + cellWidth / 2;
			float y1 = link.from.row * cellHeight + cellHeight / 2;
			float x2 = link.to.col * cellWidth + cellWidth / 2;
			float y2 = link.to.row * cellHeight + cellHeight / 2;

			if (x1 == x2) {
				// vertical line
				float h = y2 - y1;
				// h / |h| is the sign of the vertical distance, so the trim moves each end toward
				// the other.
				float off = radius * (h / Math.abs(h));
				canvas.drawLine(x1, y1 + off, x2, y2 - off, paint);
			} else if (y1 == y2) {
				// horizontal line
				float w = x2 - x1;
				float off = radius * (w / Math.abs(w));
				canvas.drawLine(x1 + off, y1, x2 - off, y2, paint);
			} else {
				// diagonal line
				float dx = x2 - x1;
				float dy = y2 - y1;
				// Scales the centre-to-centre vector to the radius's length. Example: dx 60, dy 80
				// (length 100) with radius 12 gives a scale of 0.12 and a trim of (7.2, 9.6) at
				// each end.
				float l = (float) (radius / Math.sqrt(dx * dx + dy * dy));
				dx *= l;
				dy *= l;
				canvas.drawLine(x1 + dx, y1 + dy, x2 - dx, y2 - dy, paint);
			}
		}
		// Draw marked cells
		float dx = radius / (float) Math.sqrt(2.0);
		for (Cell cell : puzzle.getMarkedCells()) {
			float x = cell.col * cellWidth;
			if (x > dirty.right || x + cellWidth < dirty.left) {
				continue;
			}

			float y = cell.row * cellHeight;
			if (y > dirty.bottom || y + cellHeight < dirty.top) {
				continue;
			}

			float xmid = x + cellWidth / 2;
			float ymid = y + cellHeight / 2;
			canvas.drawLine(xmid - dx, ymid - dx, xmid + dx, ymid + dx, paint);
			canvas.drawLine(xmid + dx, ymid - dx, xmid - dx, ymid + dx, paint);
		}

	}

	/**
	 * Builds the frame in a fixed order, because later layers cover earlier ones and drawHints
	 * sets the flags read by drawCells and the steps after it.
	 */
	private void drawPuzzle(Canvas canvas) {

		canvas.save();
		// Translating by the padding and clipping to the grid makes drawColor fill only the grid.
		// It also puts the clip bounds in cell-space coordinates for the culling tests.
		canvas.translate(paddingLeft, paddingTop);
		canvas.clipRect(0, 0, size * cellWidth, size * cellHeight);
		Rect clip = canvas.getClipBounds();

		if (theme.isCellHighlighted(puzzle.getVariant())) {
			drawCellFills(canvas, clip);
		} else {
			drawBackgroundColor(canvas);
		}
		drawCellHighlights(canvas, clip);
		// A valid puzzle gets the background drawable over its fills. Otherwise a paused puzzle is
		// covered by the alternate drawable and shows no digit highlights or marked cell.
		if (puzzle.isValid()) {
			// Puzzle is valid, draw background drawable
			drawBackgroundDrawable(canvas);
		} else {
			if (paused) {
				// Puzzle is paused, draw alternate background drawable (filled)
				drawAltBackgroundDrawable(canvas);
			} else {
				drawHighlightedDigitCells(canvas, clip);

				drawMarkedCell(canvas);
			}
		}

		// Draw candidate links, but not in preview mode
		if (!preview && puzzle.hasErrors()) {
			drawCandidateLinks(canvas, clip);
		}

		// Hint rectangles go before the cells so digits stay readable on top, and drawHints must
		// set the flags before drawCell reads them.
		if (TutorialState.isActive()) {
			drawHints(canvas);
		}

		// Draw each cell
		drawCells(canvas, clip);
		// Clearing these after the cells limits them to this frame; drawHints sets them again on
		// every tutorial pass.
		suppressCell = false;
		extraHintsDrawn = false;
		hintsDrawn = false;

		// Draw cell grid
		drawThinGrid(canvas);

		drawGridLines(canvas, clip);

		canvas.restore();

		// The outer border is drawn after the restore, in view coordinates, so it spans the whole
		// measured size including the padding.
		drawOuterBorder(canvas);
		// Region outlines are drawn over the grid lines with a fresh translation and clip. The
		// clip rectangle captured earlier is still in grid coordinates, so it stays valid for
		// culling.
		if (primaryPositions != null && TutorialState.hint != null) {
			if (primaryDrawn || secondaryDrawn) {
				canvas.save();
				canvas.translate(paddingLeft, paddingTop);
				canvas.clipRect(0, 0, size * cellWidth, size * cellHeight);
				if (primaryDrawn) {
					drawRegionBorders(canvas, clip, theme.getCandidatePaint(), primaryPositions);
				}
				if (secondaryDrawn) {
					drawRegionBorders(canvas, clip, theme.getNotePaint(), secondaryPositions);
				}

				canvas.restore();
				secondaryDrawn = false;
				primaryDrawn = false;
				// Undoes the swap drawHints makes for type ids 11 to 14, so primaryPositions holds
				// its set_* value again in the next frame.
				if (previousPositions != null) {
					primaryPositions = previousPositions;
				}
			}

		}
		if (chainDrawn) {

			canvas.save();
			canvas.translate(paddingLeft, paddingTop);
			canvas.clipRect(0, 0, size * cellWidth, size * cellHeight);
			Paint paint = theme.getHighlightPaint();

			// Connects each pair of consecutive chain cells among the first hintCount cells, then
			// draws arrowheads at each later cell with the background paint. The index check stops
			// at the chain's length.
			for (int i = 1; i < TutorialState.hintCount; i++) {

				if (i < TutorialState.chainCells.size()) {
					drawLinkLine(canvas, TutorialState.chainCells.get(i - 1).cell, TutorialState.chainCells.get(i).cell,
							paint);
				}
			}
			// Draw arrowheads
			for (int i = 1; i < TutorialState.hintCount; i++) {

				if (i < TutorialState.chainCells.size()) {
					drawDiagonalLink(canvas, TutorialState.chainCells.get(i - 1).cell,
							TutorialState.chainCells.get(i).cell, theme.getBackgroundPaint());
				}
			}

			canvas.restore();
			chainDrawn = false;
		}
	}

	/**
	 * Each visible cell is drawn in its own translated canvas state, so drawCell can use
	 * cell-local coordinates.
	 */
	private void drawCells(Canvas canvas, Rect dirty) {
		toggleCounter = 0;
		for (int row = 0; row < size; row++) {
			// a simple optimization: skip cells outside the clip rectangle
			float y = row * cellHeight;
			if (y > dirty.bottom || y + cellHeight < dirty.top) {
				continue;
			}

			for (int col = 0; col < size; col++) {
				// another simple optimization: skip cells outside the clip
				// rectangle
				float x = col * cellWidth;
				if (x > dirty.right || x + cellWidth < dirty.left) {
					continue;
				}

				canvas.save();
				canvas.translate(x, y);
				// Skips the hint cell only while drawHintValue has already written the value
				// there. suppressCell is only set once TutorialState.hint exists, so hint is not
				// null here.
				if (!(suppressCell && TutorialState.hint.getCell().getX() == col
						&& TutorialState.hint.getCell().getY() == row)) {
					drawCell(canvas, row, col);
				}
				canvas.restore();
			}
		}
	}

	private void drawBackgroundColor(Canvas canvas) {
		// Just paint the background with the grid size color
		canvas.drawColor(theme.getGridSize());
	}

	/**
	 * Draws thick lines where neighbouring cells differ in getAreaIndex. Each cell compares only
	 * with the cell above and the cell to its left, so every inner boundary is drawn once.
	 */
	private void drawGridLines(Canvas c, Rect limit) {
		Paint linePaint = theme.getThickLinePaint();

		for (int row = 0; row < size; row++) {
			// a simple optimization: skip cells outside the clip rectangle
			float t = row * cellHeight;
			if (t > limit.bottom || t + cellHeight < limit.top) {
				continue;
			}

			for (int col = 0; col < size; col++) {
				// another simple optimization: skip cells outside the clip
				// rectangle
				float l = col * cellWidth;
				if (l > limit.right || l + cellWidth < limit.left) {
					continue;
				}

				// A thick line is drawn between neighbours whose getAreaIndex differs. Row 0 and
				// column 0 are left to the outer border.
				if (row > 0 && puzzle.getAreaIndex(row, col) != puzzle.getAreaIndex(row - 1, col))
					c.drawLine(l, t, l + cellWidth, t, linePaint);

				if (col > 0 && puzzle.getAreaIndex(row, col) != puzzle.getAreaIndex(row, col - 1))
					c.drawLine(l, t, l, t + cellHeight, linePaint);
			}
		}

	}

	/**
	 * The bounds are rounded to whole pixels so the drawable covers the full grid area in the
	 * translated coordinates.
	 */
	private void drawBackgroundDrawable(Canvas c) {
		Drawable bkgnd = theme.getBackgroundDrawable();
		bkgnd.setBounds(0, 0, Math.round(size * cellWidth), Math.round(size * cellHeight));
		bkgnd.draw(c);

	}

	/**
	 * Same sizing as drawBackgroundDrawable, but with the theme's selected drawable, used while
	 * the game is paused.
	 */
	private void drawAltBackgroundDrawable(Canvas c) {
		Drawable bkgnd = theme.getSelectedDrawable();
		bkgnd.setBounds(0, 0, Math.round(size * cellWidth), Math.round(size * cellHeight));
		bkgnd.draw(c);

	}

	/**
	 * Fills the whole marked cell, using the mark paint when it is a clue and the link paint
	 * otherwise; the clip keeps drawPaint inside the cell.
	 */
	private void drawMarkedCell(Canvas c) {
		if (markedPosition == null)
			return;

		c.save();
		c.translate(markedPosition.col * cellWidth, markedPosition.row * cellHeight);

		Paint paint = puzzle.isClue(markedPosition.row, markedPosition.col) ? theme.getMarkPaint() : theme
				.getLinkPaint();

		c.clipRect(0f, 0f, cellWidth, cellHeight);
		c.drawPaint(paint);

		c.restore();
	}

	/**
	 * Each index k from 1 to size - 1 draws one horizontal and one vertical line, so a 9 by 9 grid
	 * gets 8 of each. The outer edges are left to drawOuterBorder.
	 */
	private void drawThinGrid(Canvas c) {
		Paint paint = theme.getBorderPaint();
		float width = size * cellWidth;
		float height = size * cellHeight;
		for (int row = 1; row < size; row++) {
			float xstop = row * cellWidth;
			float ystop = row * cellHeight;
			c.drawLine(0f, ystop, width, ystop, paint);
			c.drawLine(xstop, 0f, xstop, height, paint);
		}
	}

	/**
	 * Insetting the rectangle by half the stroke width keeps the whole stroke inside the view; the
	 * corner radius comes from theme.getStrokeWidth().
	 */
	private void drawOuterBorder(Canvas c) {
		Paint paint = theme.getShadowPaint();
		float radius = theme.getStrokeWidth();
		float low = paint.getStrokeWidth() / 2f;
		c.drawRoundRect(new RectF(low, low, getMeasuredWidth() - low, getMeasuredHeight() - low), radius, radius, paint);
	}

	/**
	 * Determine the center of the specified cell in view coordinates
	 */
	public PointF getCellCenter(Cell cell) {
		float x = cell.col * cellWidth + cellWidth / 2 + paddingLeft;
		float y = cell.row * cellHeight + cellHeight / 2 + paddingTop;

		return new PointF(x, y);
	}

	/**
	 * Accepts touches up to a slop outside the grid and clamps them to the nearest edge cell. The
	 * slop is the smaller of maxSlop and maxFactor times the cell size. Example: cellWidth 30,
	 * maxFactor 0.5 and maxSlop 10 give slopX 10; x = -5 after removing the padding gives floor(-5
	 * / 30) = -1, which is clamped to column 0.
	 */
	public Cell getCellAt(float x, float y, float maxFactor, float maxSlop) {
		if (puzzle == null)
			return null;

		x -= paddingLeft;
		float slopX = Math.min(maxSlop, maxFactor * cellWidth);
		if (x < -slopX || x >= size * cellWidth + slopX)
			return null;

		y -= paddingTop;
		float slopY = Math.min(maxSlop, maxFactor * cellHeight);
		if (y < -slopY || y >= size * cellHeight + slopY)
			return null;

		int col = (int) Math.floor(x / cellWidth);
		int row = (int) Math.floor(y / cellHeight);

		return new Cell(Math.max(0, Math.min(size - 1, row)), Math.max(0, Math.min(size - 1, col)));
	}

	/**
	 * Maps a region type and the current hint cell to an origin cell (row, col), which
	 * getHintPositions expands into the region's cells. Types without a case give (0, 0).
	 */
	public Cell computeHintOffset(int hint) {
		int col = 0;
		int row = 0;
		Cell offset;
		switch (hint) {
		case 0: // box hint
			// Rounds each coordinate down to a multiple of three. Example: x 7 and y 4 give column
			// 6 and row 3.
			if (TutorialState.hint.getCell().getX() > 5)
				col = 6;
			else if (TutorialState.hint.getCell().getX() > 2)
				col = 3;
			if (TutorialState.hint.getCell().getY() > 5)
				row = 6;
			else if (TutorialState.hint.getCell().getY() > 2)
				row = 3;
			break;
		case 1: // column hint
			col = TutorialState.hint.getCell().getX();
			break;
		case 2: // row hint
			row = TutorialState.hint.getCell().getY();
			break;
		case 3: // diagonal hint
			// A direction of 0 starts the diagonal at the top-left cell; any other direction
			// starts it at row 8, column 0, for the upward diagonal.
			if (((Grid.Diagonal) TutorialState.hint.getRegions()[0]).getDirection() == 0) {
				col = 0;
				row = 0;
			} else {
				col = 0;
				row = 8;
			}
			break;
		case 4: // box hint
			// Chooses one of four origins at rows and columns 1 or 5 from which side of index 4
			// the hint cell lies. Example: x 6 and y 2 give row 1, column 5.
			if (TutorialState.hint.getCell().getX() < 4) {
				col = 1;

				if (TutorialState.hint.getCell().getY() < 4)
					row = 1;
				else
					row = 5;
			} else {
				if (TutorialState.hint.getCell().getY() < 4) {
					row = 1;
					col = 5;
				} else {
					row = 5;
					col = 5;
				}
			}
			break;
		case 5: // diagonal hint
			// A cell with x + y = 8 lies on the anti-diagonal, which is marked by row 8; other
			// cells pick the 3 by 3 block at (1, 1) or (5, 5) by their row.
			if (8 - TutorialState.hint.getCell().getY() == TutorialState.hint.getCell().getX()) {
				row = 8;
				col = 0;
			} else if (TutorialState.hint.getCell().getY() < 4) {
				col = 1;
				row = 1;
			} else {
				col = 5;
				row = 5;
			}
			break;

		case 6:
			// The position inside the 3 by 3 box. Example: x 7 and y 4 give row 1, column 1.
			row = TutorialState.hint.getCell().getY() % 3;
			col = TutorialState.hint.getCell().getX() % 3;

			break;

		case 7:
			row = 0; col = 0;

			// Finds a region of getType() 7 that both contains the hint cell and accepts it
			// through isEligible, and stores that region's index in both row and column; the last
			// match wins.
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < TutorialState.hint.getRegions().length; j++) {
					if (TutorialState.hint.getRegions()[j].getType() == 7
							&& ((Grid.CustomRegion) TutorialState.hint.getRegions()[j]).contains(TutorialState.hint.getCell())
							&& ((Grid.CustomRegion) TutorialState.hint.getRegions()[j]).isEligible(TutorialState.hint.getCell())) {
						row = ((Grid.CustomRegion) TutorialState.hint.getRegions()[j]).getIndex();
						col = row;
					}
				}
			}
			break;

		case 8:
			col = 1;
			row = 1;

			break;

		case 9:
			col = 1;
			row = 4;
			break;
		}

		offset = new Cell(row, col);
		return offset;

	}

	/**
	 * Expands a region type and origin into {col, row} pairs. Every case adds nine cells, except
	 * that an unknown type returns an empty list.
	 */
	public ArrayList<float[]> getHintPositions(int hint, Cell offset) {
		ArrayList<float[]> positions = new ArrayList<float[]>();
		switch (hint) {
		case 0: //box hint
			// A 3 by 3 block from the origin. Example: origin (row 3, col 6) covers columns 6 to 8
			// and rows 3 to 5.
			for (int c = 0; c < 3; c++)
				for (int d = 0; d < 3; d++)
					positions.add(new float[] { offset.col + c, offset.row + d });
			break;
		case 1: //column hint 
			for (int c = 0; c < 9; c++)
				positions.add(new float[] { offset.col, offset.row + c });
			break;
		case 2://row hint
			for (int c = 0; c < 9; c++)
				positions.add(new float[] { offset.col + c, offset.row });
			break;
		case 3: //diagonal hint
			// An origin in row 0 walks down to the right, (0,0) to (8,8); otherwise it walks up to
			// the right from (col 0, row 8) to (col 8, row 0).
			int direction;
			if (offset.row == 0)
				direction = 1;
			else
				direction = -1;

			for (int i = 0; i < 9; i++) {
				positions.add(new float[] { offset.col + i, offset.row + i * direction });
			}
			break;
		case 4:
			//box hint
			for (int c = 0; c < 3; c++)
				for (int d = 0; d < 3; d++)
					positions.add(new float[] { offset.col + c, offset.row + d });
			break;
		case 5: //diagonal hint
			if (offset.row == 8) {
				for (int c = 0; c < 9; c++)
					positions.add(new float[] { offset.col + c, offset.row - c });
			} else {
				for (int c = 0; c < 3; c++)
					for (int d = 0; d < 3; d++)
						positions.add(new float[] { offset.col + c, offset.row + d });
			}

			break;
		case 6:
			// Nine cells spaced three apart from the in-box offset. Example: offset (1, 1) gives
			// columns 1, 4 and 7 crossed with rows 1, 4 and 7.
			for (int c = 0; c < 3; c++)
				for (int d = 0; d < 3; d++)
					positions.add(new float[] { offset.col + c * 3, offset.row + d * 3 });
			break;

		case 7:
			// offset.row is the region index from computeHintOffset or set_positions_squiggly,
			// used to select a row of TutorialState.candidateCells.
			int diag = offset.row;
			for (int s = 0; s < 9; s++) {
				positions.add(new float[] { TutorialState.candidateCells[diag][s].col, TutorialState.candidateCells[diag][s].row });
			}
			String aux = "";

			for (int i = 0; i < 9; i++) {
				aux = aux + TutorialState.candidateCells[diag][i].row + "," + TutorialState.candidateCells[diag][i].col + ",   ";
			}
			break;
		case 8:
			// The same three-apart pattern as type 6, produced from one counter with c % 3 and c /
			// 3 from the fixed origin (1, 1).
			for (int c = 0; c < 9; c++)
				positions.add(new float[] { offset.col + (c % 3) * 3, offset.row + (c / 3) * 3 });
			break;
		case 9:
			positions.add(new float[] { 1, 4 });
			positions.add(new float[] { 2, 2 });
			positions.add(new float[] { 2, 6 });
			positions.add(new float[] { 4, 1 });
			positions.add(new float[] { 4, 4 });
			positions.add(new float[] { 4, 7 });
			positions.add(new float[] { 6, 2 });
			positions.add(new float[] { 6, 6 });
			positions.add(new float[] { 7, 4 });
			break;

		}

		return positions;

	}

	/**
	 * Converts bits 1 to 9 into the zero-based candidates 0 to 8; bit 0 and bits above 9 are
	 * ignored. Example: bits {2, 5} give candidates {1, 4}. A null set gives null, while an empty
	 * set gives an empty, non-null CandidateSet.
	 */
	public CandidateSet bitSetToCell(BitSet set1) {
		CandidateSet cell = null;
		if (set1 != null) {
			cell = new CandidateSet();
			for (int i = 1; i < 10; i++) {
				if (set1.get(i))
					cell.add(i - 1);
			}
		}
		return cell;
	}

	/**
	 * Collects the unsolved cells (value 0) of each region that have an entry in aux; bitSetToCell
	 * is non-null exactly when aux.get is. Each region is read as nine cells, and a cell shared by
	 * overlapping regions is added once per region.
	 */
	public ArrayList<GridCell> filterCandidateCells(ArrayList<Grid.Region> group,
			Map<GridCell, BitSet> aux) {

		ArrayList<GridCell> selectedCells = new ArrayList<GridCell>();

		for (int i = 0; i < group.size(); i++) {
			for (int j = 0; j < 9; j++) {
				if (group.get(i).getCell(j).getValue() == 0) {
					if (bitSetToCell(aux.get(group.get(i).getCell(j))) != null) {
						selectedCells.add(group.get(i).getCell(j));
					}
				}
			}
		}

		return selectedCells;
	}

	/**
	 * Paints the hint overlays for the current TutorialState. A secondary cell list comes first,
	 * then the primary list, then a marked cell, then a series of rule and type-id cases.
	 * TutorialState.hintCount works as a step counter: each higher value reveals another layer.
	 * Several branches set primaryDrawn, hintsDrawn and extraHintsDrawn for the later stages of
	 * drawPuzzle.
	 */
	public void drawHints(Canvas canvas) {
		canvas.save();
		previousPositions = null;
		if (TutorialState.secondaryCells != null) {
			for (int i = 0; i < TutorialState.secondaryCells.size(); i++) {
				canvas.drawRect(cellWidth * (TutorialState.secondaryCells.get(i).col),
						cellHeight * (TutorialState.secondaryCells.get(i).row),
						cellWidth * (TutorialState.secondaryCells.get(i).col) + cellWidth,
						cellHeight * (TutorialState.secondaryCells.get(i).row) + cellHeight,
						theme.getHintPaint());
			}
		} else if (TutorialState.primaryCells != null) {
			for (int i = 0; i < TutorialState.primaryCells.size(); i++) {
				canvas.drawRect(cellWidth * (TutorialState.primaryCells.get(i).col),
						cellHeight * (TutorialState.primaryCells.get(i).row),
						cellWidth * (TutorialState.primaryCells.get(i).col) + cellWidth,
						cellHeight * (TutorialState.primaryCells.get(i).row) + cellHeight,
						theme.getHintPaint());
			}
		} else if (TutorialState.markedCell != null) {
			canvas.drawRect(cellWidth * (TutorialState.markedCell.col),
					cellHeight * (TutorialState.markedCell.row),
					cellWidth * (TutorialState.markedCell.col) + cellWidth,
					cellHeight * (TutorialState.markedCell.row) + cellHeight,
					theme.getHintPaint());
			// Candidates are zero-based (bitSetToCell maps bit i to candidate i - 1), so one is
			// added. Example: a first candidate of 4 is drawn as "5".
			canvas.drawText(String.valueOf(puzzle.getCell(TutorialState.markedCell.row,
					TutorialState.markedCell.col).nextValue(0) + 1),
					TutorialState.markedCell.col * cellWidth + cellWidth / 2.0f,
					TutorialState.markedCell.row * cellHeight + textBaseline,
					theme.getFixedPaint());
		}
		else if (TutorialState.hint.getRule().toString().equals(HintSettings.getInstance().ruleName)) {

			// The type of the hint's first region selects both the origin and the cell pattern for
			// primaryPositions, which are rebuilt on every pass.
			Cell hintOffset = computeHintOffset(TutorialState.hint.getRegions()[0].getType());
			primaryPositions = getHintPositions(TutorialState.hint.getRegions()[0].getType(), hintOffset);
			Paint hpaint = theme.getValuePaint();
			drawPositionRects(canvas, hpaint, primaryPositions);
			primaryDrawn = true;
			if (TutorialState.hintCount > 0) {
				drawHintCellRect(canvas);
			}
			if (TutorialState.hintCount > 1) {
				drawHintValue(canvas);
			}
		}
		else if (TutorialState.hint.getTypeId() == 1) {
			// In the color variants the value fill is drawn before the selection fill, and in the
			// other variants after it, which decides which fill is on top where the two overlap.
			// Steps above 2 add the hint cell and its value.
			if (TutorialState.constraintType == ConstraintType.STANDARD_COLOR
					|| TutorialState.constraintType == ConstraintType.SQUIGGLY_COLOR) {
				if (TutorialState.hintCount > 1) {
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
					primaryDrawn = true;
				}
				if (TutorialState.hintCount > 0) {
					Paint hpaint = theme.getSelectionPaint();
					drawPositionRects(canvas, hpaint, secondaryPositions);
				}

			} else {
				if (TutorialState.hintCount > 0) {
					Paint hpaint = theme.getSelectionPaint();
					drawPositionRects(canvas, hpaint, secondaryPositions);
				}
				if (TutorialState.hintCount > 1) {
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
					primaryDrawn = true;
				}
			}
			if (TutorialState.hintCount > 2) {
				drawHintCellRect(canvas);
				drawHintValue(canvas);
			}
			drawNumberHighlights(canvas);

		}
		else if (TutorialState.hint.getTypeId() == 2) {
			// Here the primary value fill appears from step 1 and the secondary selection from
			// step 2. The color variants again reverse the drawing order.
			if (TutorialState.constraintType == ConstraintType.STANDARD_COLOR
					|| TutorialState.constraintType == ConstraintType.SQUIGGLY_COLOR) {
				if (TutorialState.hintCount > 0) {
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
					primaryDrawn = true;
				}
				if (TutorialState.hintCount > 1) {
					Paint hpaint = theme.getSelectionPaint();
					drawPositionRects(canvas, hpaint, secondaryPositions);
				}
			} else {
				if (TutorialState.hintCount > 1) {
					Paint hpaint = theme.getSelectionPaint();
					drawPositionRects(canvas, hpaint, secondaryPositions);
				}
				if (TutorialState.hintCount > 0) {
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
					primaryDrawn = true;

				}
			}
			if (TutorialState.hintCount > 1) {
				drawHintCellRect(canvas);
				drawHintValue(canvas);
			}
			drawNumberHighlights(canvas);

		}
		else if (TutorialState.hint.getTypeId() == 22) {
			Paint hpaint = theme.getValuePaint();
			drawPositionRects(canvas, hpaint, primaryPositions);
			primaryDrawn = true;
			if (TutorialState.hintCount > 0) {
				drawHintCellRect(canvas);
			}
			if (TutorialState.hintCount > 1) {
				drawHintValue(canvas);
			}
		}
		else if (TutorialState.hint.getTypeId() == 18 || TutorialState.hint.getTypeId() == 19
				|| TutorialState.hint.getTypeId() == 20 || TutorialState.hint.getTypeId() == 21) {
			Paint hpaint = theme.getValuePaint();
			drawPositionRects(canvas, hpaint, primaryPositions);
			primaryDrawn = true;
			if (TutorialState.hintCount > 0) {
				// From step 1 the PatternHint cells are outlined and the blue candidate overlay is
				// switched on; from step 2 selectedCells are filled and the red overlay is
				// switched on.
				for (int i = 0; i < (((PatternHint) TutorialState.hint).getCells()).length; i++) {
					drawCellRect(canvas, (((PatternHint) TutorialState.hint).getCells())[i], theme.getHintPaint());
				}
				extraHintsDrawn = true;
			}
			if (TutorialState.hintCount > 1) {
				hintsDrawn = true;
				for (int i = 0; i < selectedCells.size(); i++) {

					// A new filled paint takes only the color of the candidate paint, leaving the
					// theme's paint and its style untouched.
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(theme.getCandidatePaint().getColor());
					drawPositionRect(canvas, selectedCells.get(i), paint);

				}
			}
		}
		else if (TutorialState.hint.getTypeId() == 15 || TutorialState.hint.getTypeId() == 16
				|| TutorialState.hint.getTypeId() == 17) {
			// The region appears at step 1, the hint's selected cells and the blue overlay at step
			// 2, and the red fills at step 3.
			if (TutorialState.hintCount > 0) {
				Paint hpaint = theme.getValuePaint();
				drawPositionRects(canvas, hpaint, primaryPositions);
				primaryDrawn = true;
				if (TutorialState.hintCount > 1) {
					for (int i = 0; i < (((CellHint) TutorialState.hint).getSelectedCells()).length; i++) {
						drawCellRect(canvas, (((CellHint) TutorialState.hint).getSelectedCells())[i], theme.getHintPaint());
					}
					extraHintsDrawn = true;
				}
				if (TutorialState.hintCount > 2) {
					hintsDrawn = true;
					for (int i = 0; i < selectedCells.size(); i++) {

						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(theme.getCandidatePaint().getColor());
						drawPositionRect(canvas, selectedCells.get(i), paint);
					}
				}
			}
		}
		else if (TutorialState.hint.getTypeId() == 14 || TutorialState.hint.getTypeId() == 13
				|| TutorialState.hint.getTypeId() == 12 || TutorialState.hint.getTypeId() == 11) {
			if (TutorialState.hintCount > 0) {

				primaryDrawn = true;
				// From step 3 secondaryPositions is shaded in place of the primary region. The old
				// list is parked in previousPositions so drawPuzzle can restore it after
				// outlining.
				if (TutorialState.hintCount > 2) {
					previousPositions = primaryPositions;
					primaryPositions = secondaryPositions;
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);

					hintsDrawn = true;
					for (int i = 0; i < selectedCells.size(); i++) {
						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(theme.getCandidatePaint().getColor());
						drawPositionRect(canvas, selectedCells.get(i), paint);
					}
				} else {
					previousPositions = null;
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
				}

				if (TutorialState.hintCount > 1) {
					for (int j = 0; j < (((CellHint) TutorialState.hint).getSelectedCells()).length; j++) {
						drawCellRect(canvas, (((CellHint) TutorialState.hint).getSelectedCells())[j], theme.getHintPaint());
					}
					extraHintsDrawn = true;
				}


			}
		}

		else if (TutorialState.hint.getTypeId() == 29 || TutorialState.hint.getTypeId() == 30) {

			if (TutorialState.hintCount > 0) {

				if (TutorialState.hintCount > 1) {
					Paint hpaint = theme.getValuePaint();
					drawPositionRects(canvas, hpaint, primaryPositions);
					primaryDrawn = true;
				}

				// The selected cells are outlined from step 1. From step 2 the first one is
				// redrawn with the error paint, and from step 3 both overlays and the filled
				// selectedCells appear.
				for (int i = 0; i < (((CellHint) TutorialState.hint).getSelectedCells()).length; i++) {
					drawCellRect(canvas, (((CellHint) TutorialState.hint).getSelectedCells())[i], theme.getHintPaint());
				}

				if (TutorialState.hintCount > 1) {
					drawCellRect(canvas, (((CellHint) TutorialState.hint).getSelectedCells())[0], theme.getErrorPaint());
				}

				if (TutorialState.hintCount > 2) {
					hintsDrawn = true;
					extraHintsDrawn = true;

					for (int i = 0; i < selectedCells.size(); i++) {

						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(theme.getCandidatePaint().getColor());
						drawPositionRect(canvas, selectedCells.get(i), paint);
					}
				}
			}
		}

		else if (TutorialState.hint.getTypeId() == 7 || TutorialState.hint.getTypeId() == 8
				|| TutorialState.hint.getTypeId() == 9 || TutorialState.hint.getTypeId() == 10) {

			// The region is always shaded. Step 1 outlines the selected cells and shows the blue
			// sets, and step 2 adds the red sets without extra fills.
			Paint hpaint = theme.getValuePaint();
			drawPositionRects(canvas, hpaint, primaryPositions);
			primaryDrawn = true;
			if (TutorialState.hintCount > 0) {
				for (int j = 0; j < (((CellHint) TutorialState.hint).getSelectedCells()).length; j++) {
					drawCellRect(canvas, (((CellHint) TutorialState.hint).getSelectedCells())[j], theme.getHintPaint());
				}
				extraHintsDrawn = true;
			}
			if (TutorialState.hintCount > 1) {

				hintsDrawn = true;
			}
		} else if (TutorialState.hint.getTypeId() == 4 || TutorialState.hint.getTypeId() == 3
				|| TutorialState.hint.getTypeId() == 5 || TutorialState.hint.getTypeId() == 6) {

			// The region is always shaded. selectedCellList is outlined from step 1, and step 2
			// fills selectedCells and enables the red overlay.
			Paint hpaint = theme.getValuePaint();
			drawPositionRects(canvas, hpaint, primaryPositions);
			primaryDrawn = true;

			if (TutorialState.hintCount > 1) {
				hintsDrawn = true;
				for (int i = 0; i < selectedCells.size(); i++) {

					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(theme.getCandidatePaint().getColor());
					drawPositionRect(canvas, selectedCells.get(i), paint);
				}
			}
			if (TutorialState.hintCount > 0) {
				for (int i = 0; i < selectedCellList.size(); i++) {
					drawCellRect(canvas, selectedCellList.get(i), theme.getHintPaint());
				}
			}
		} else if (TutorialState.hint.getRule().toString().equals(TutorialState.hintKey)) {

			// Step 2 enables the blue overlay and fills selectedCellList; step 3 enables the red
			// overlay, and for MultiCellHint also the region and the selectedCells fills.
			if (TutorialState.hintCount > 0) {
				if (TutorialState.hintCount > 1) {
					extraHintsDrawn = true;
				}
				if (TutorialState.hintCount > 2) {
					hintsDrawn = true;
					if (TutorialState.hint instanceof MultiCellHint) {
						Paint hpaint = theme.getValuePaint();
						drawPositionRects(canvas, hpaint, primaryPositions);
						primaryDrawn = true;
						for (int i = 0; i < selectedCells.size(); i++) {
							Paint paint = new Paint();
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(theme.getCandidatePaint().getColor());
							drawPositionRect(canvas, selectedCells.get(i), paint);
						}
					}
				}
				for (int i = 0; i < ((CellHint) TutorialState.hint).getSelectedCells().length; i++) {
					drawCellRect(canvas, ((CellHint) TutorialState.hint).getSelectedCells()[i], theme.getHintPaint());

				}
				if (TutorialState.hintCount > 1) {
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(theme.getCandidatePaint().getColor());
					for (int i = 0; i < selectedCellList.size(); i++) {
						drawCellRect(canvas, selectedCellList.get(i), paint);
					}
				}
			}
		} else if (TutorialState.hint instanceof ChainHint) {

			if (TutorialState.hintCount > 0) {
				extraHintsDrawn = true;
				hintsDrawn = true;

				// Outlines the first hintCount chain cells, fills the cell of the latest step,
				// then outlines the same cells again with the candidate paint so the outline stays
				// above the fill. The modulo keeps the index inside the chain; for example, 5
				// chain cells and hintCount 7 fill cell 6 % 5 = 1.
				for (int i = 0; i < TutorialState.hintCount; i++) {
					if (i < TutorialState.chainCells.size()) {
						drawCellRect(canvas, TutorialState.chainCells.get(i).cell, theme.getValuePaint());
					}
				}

				// Fill the cell of the current chain step
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(theme.getCandidatePaint().getColor());
				drawCellRect(canvas, TutorialState.chainCells.get((TutorialState.hintCount - 1) %
						TutorialState.chainCells.size()).cell, paint);

				for (int i = 0; i < TutorialState.hintCount; i++) {
					if (i < TutorialState.chainCells.size()) {
						drawCellRect(canvas, TutorialState.chainCells.get(i).cell, theme.getCandidatePaint());
					}
				}
				chainDrawn = true;
			}
		} else if (TutorialState.hint instanceof ChainCycleHint) {

			if (TutorialState.hintCount > 0) {
				extraHintsDrawn = true;
				hintsDrawn = true;

				// The same step rendering as for ChainHint, applied to a ChainCycleHint.
				for (int i = 0; i < TutorialState.hintCount; i++) {
					if (i < TutorialState.chainCells.size()) {
						drawCellRect(canvas, TutorialState.chainCells.get(i).cell, theme.getValuePaint());
					}
				}

				// Fill the cell of the current chain step
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(theme.getCandidatePaint().getColor());
				drawCellRect(canvas, TutorialState.chainCells.get((TutorialState.hintCount - 1) %
						TutorialState.chainCells.size()).cell, paint);

				for (int i = 0; i < TutorialState.hintCount; i++) {
					if (i < TutorialState.chainCells.size()) {
						drawCellRect(canvas, TutorialState.chainCells.get(i).cell, theme.getCandidatePaint());
					}
				}
				chainDrawn = true;
			}
		}
		canvas.restore();
	}

	/**
	 * In the color variants with elimination or exclusion hints, value-paint cells are filled at
	 * alpha 150. Any other paint draws an X from quarter to three-quarter points, with the thick
	 * line's stroke width, and then restores the paint's style and width. Other hints in the color
	 * variants fill at alpha 200 or 230. Every color-variant call leaves the passed paint at alpha
	 * 170; other variants fill with the paint unchanged.
	 */
	public void drawPositionRects(Canvas canvas, Paint paint, ArrayList<float[]> positions) {
		if (TutorialState.constraintType == ConstraintType.STANDARD_COLOR
				|| TutorialState.constraintType == ConstraintType.SQUIGGLY_COLOR) {
			if (TutorialState.hint instanceof EliminationHint || TutorialState.hint instanceof ExclusionHint) {
				if (paint == theme.getValuePaint()) {
					paint.setAlpha(150);
					for (int i = 0; i < positions.size(); i++) {
						canvas.drawRect(cellWidth * positions.get(i)[0],
								cellWidth * positions.get(i)[1],
								cellWidth * positions.get(i)[0] + cellWidth,
								cellWidth * positions.get(i)[1] + cellHeight, paint);
					}
				} else {
					//Drawing diagonal crosses
					paint.setAlpha(254);
					Paint.Style savedStyle = paint.getStyle();
					float savedWidth = paint.getStrokeWidth();
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(theme.getThickLinePaint().getStrokeWidth());

					for (int i = 0; i < positions.size(); i++) {
						canvas.drawLine(cellWidth * positions.get(i)[0] + cellWidth / 4, cellWidth * positions.get(i)[1] + cellWidth / 4,
								cellWidth * positions.get(i)[0] + 3 * cellWidth / 4, cellWidth * positions.get(i)[1] + 3 * cellHeight / 4, paint);
						canvas.drawLine(cellWidth * positions.get(i)[0] + 3 * cellWidth / 4, cellWidth * positions.get(i)[1] + cellWidth / 4,
								cellWidth * positions.get(i)[0] + cellWidth / 4, cellWidth * positions.get(i)[1] + 3 * cellHeight / 4, paint);
					}
					paint.setStyle(savedStyle);
					paint.setStrokeWidth(savedWidth);

				}

			} else {
				if (paint == theme.getValuePaint()) {
					paint.setAlpha(200);
				} else {
					paint.setAlpha(230);
				}

				for (int i = 0; i < positions.size(); i++) {
					canvas.drawRect(cellWidth * positions.get(i)[0],
							cellWidth * positions.get(i)[1],
							cellWidth * positions.get(i)[0] + cellWidth,
							cellWidth * positions.get(i)[1] + cellHeight, paint);
				}
			}
			paint.setAlpha(170);
		} else {
			for (int i = 0; i < positions.size(); i++) {
				canvas.drawRect(cellWidth * positions.get(i)[0],
						cellWidth * positions.get(i)[1],
						cellWidth * positions.get(i)[0] + cellWidth,
						cellWidth * positions.get(i)[1] + cellHeight, paint);
			}
		}

	}

	/**
	 * Converts a GridCell to its rectangle, with getX() as the column and getY() as the row, in
	 * translated grid coordinates.
	 */
	public void drawCellRect(Canvas canvas, GridCell cell, Paint paint) {

		float x1, y1, x2, y2;

		x1 = cellWidth * cell.getX();
		y1 = cellHeight * cell.getY();
		x2 = cellWidth * cell.getX() + cellWidth;
		y2 = cellHeight * cell.getY() + cellHeight;
		canvas.drawRect(x1, y1, x2, y2, paint);

	}

	/**
	 * Joins the facing edges of two cells instead of their centres. A line along a row is moved a
	 * quarter cell up when it goes right and down when it goes left; a line along a column is
	 * moved left going down and right going up. Lines in opposite directions therefore do not
	 * overlap. Example: with 40-pixel cells, start (x 1, y 2) and end (x 4, y 2) give a line from
	 * 80 to 160 at y 90.
	 */
	public void drawLinkLine(Canvas canvas, GridCell start, GridCell end, Paint linkPaint) {
		float ys, ye;
		if (start.getY() < end.getY()) {
			ys = cellHeight * start.getY() + cellHeight;
			ye = cellHeight * end.getY();
		} else if (start.getY() > end.getY()) {
			ys = cellHeight * start.getY();
			ye = cellHeight * end.getY() + cellHeight;
		} else {
			ys = cellHeight * start.getY() + cellHeight / 2;
			ye = ys;
		}

		float xa, xb;
		if (start.getX() < end.getX()) {
			xa = cellWidth * start.getX() + cellWidth;
			xb = cellWidth * end.getX();
			if (start.getY() == end.getY()) {
				ys = ys - cellHeight / 4;
				ye = ye - cellHeight / 4;
			}
		} else if (start.getX() > end.getX()) {
			xa = cellWidth * start.getX();
			xb = cellWidth * end.getX() + cellWidth;
			if (start.getY() == end.getY()) {
				ys = ys + cellHeight / 4;
				ye = ye + cellHeight / 4;
			}
		} else {
			xa = cellWidth * start.getX() + cellWidth / 2;
			xb = xa;
			if (start.getY() < end.getY()) {
				xa = xa - cellWidth / 4;
				xb = xb - cellWidth / 4;
			} else if (start.getY() > end.getY()) {
				xa = xa + cellWidth / 4;
				xb = xb + cellWidth / 4;
			} else {
				xa = xb;
			}

		}
		canvas.drawLine(xa, ys, xb, ye, linkPaint);

	}

	/**
	 * The Cell counterpart of drawCellRect, reading row and col fields instead of GridCell
	 * getters.
	 */
	public void drawPositionRect(Canvas canvas, Cell cell, Paint paint) {

		float x1, y1, x2, y2;

		x1 = cellWidth * cell.col;
		y1 = cellHeight * cell.row;
		x2 = cellWidth * cell.col + cellWidth;
		y2 = cellHeight * cell.row + cellHeight;
		canvas.drawRect(x1, y1, x2, y2, paint);

	}

	/**
	 * Compares the Integer references and invalidates the whole view only when they differ.
	 */
	public void setHighlightedDigit(Integer value) {
		if (highlightedDigit != value) {
			highlightedDigit = value;
			invalidate();
		}
	}

	/**
	 * Shades the hint's own cell with the hint paint.
	 */
	public void drawHintCellRect(Canvas canvas) {

		canvas.drawRect(cellWidth * (TutorialState.hint.getCell().getX()),
				cellHeight * (TutorialState.hint.getCell().getY()),
				cellWidth * (TutorialState.hint.getCell().getX()) + cellWidth,
				cellHeight * (TutorialState.hint.getCell().getY()) + cellHeight,
				theme.getHintPaint());
	}

	/**
	 * Both the new and the old cell are invalidated so that one repaints with the mark and the
	 * other without it. invalidateCell ignores null, so marking or clearing from nothing is
	 * allowed.
	 */
	public void setMarkedPosition(Cell marked) {
		if (!equalsNullSafe(marked, markedPosition)) {
			// Invalidate the new cell to mark
			invalidateCell(marked);

			// Invalidate the old marked cell
			invalidateCell(markedPosition);

			markedPosition = marked;
		}
	}

	/**
	 * Writes the hint value as it stands, without the +1 used for the marked cell, and sets
	 * suppressCell so that drawCells does not draw the cell's own content under it.
	 */
	public void drawHintValue(Canvas canvas) {

		canvas.drawText(String
				.valueOf(TutorialState.hint.getValue()),
				TutorialState.hint.getCell().getX() * cellWidth
						+ cellWidth / 2.0f,
				TutorialState.hint.getCell().getY() * cellHeight
						+ textBaseline,
				theme.getFixedPaint());

		suppressCell = true;
	}

	/**
	 * Floor and ceil widen the fractional bounds to cover every touched pixel. Example:
	 * paddingLeft 10, column 2 and cellWidth 31.5 give 73 to 104.5, invalidated as 73 to 105.
	 */
	public void invalidateCell(Cell cell) {
		if (cell == null || puzzle == null)
			return;

		float left = paddingLeft + cell.col * cellWidth;
		float right = left + cellWidth;
		float top = paddingTop + cell.row * cellHeight;
		float bottom = top + cellHeight;

		invalidate((int) Math.floor(left), (int) Math.floor(top), (int) Math.ceil(right), (int) Math.ceil(bottom));
	}

	/**
	 * Fills every cell in numberPositions with the error paint; with no list, nothing is drawn.
	 */
	public void drawNumberHighlights(Canvas canvas) {
		if (numberPositions != null) {
			for (int i = 0; i < numberPositions.size(); i++) {
				canvas.drawRect(cellWidth * numberPositions.get(i)[0],
						cellWidth * numberPositions.get(i)[1],
						cellWidth * numberPositions.get(i)[0] + cellWidth,
						cellWidth * numberPositions.get(i)[1] + cellHeight,
						theme.getErrorPaint());
			}
		}
	}

	public Integer getHighlightedDigit() {
		return highlightedDigit;
	}

	public Cell getMarkedPosition() {
		return markedPosition;
	}

	public PuzzleState getPuzzle() {
		return puzzle;
	}

	/**
	 * Nothing is drawn until setPuzzle has supplied a puzzle.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (puzzle != null) {
			drawPuzzle(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			// widthSize is fixed
			if (heightMode == MeasureSpec.EXACTLY) {
				// heightSize is fixed too, layout based on both width and
				// height
				layoutGrid(widthSize, heightSize);
			} else if (heightMode == MeasureSpec.AT_MOST) {
				// height is capped at heightSize, fit to that
				layoutGrid(widthSize, Math.min(widthSize, heightSize));
			} else {
				// height is unlimited, use a square grid
				layoutGrid(widthSize, widthSize);
			}
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// width is capped at widthSize
			if (heightMode == MeasureSpec.EXACTLY) {
				// heightSize is fixed too, layout to a square grid
				layoutGrid(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize));
			} else if (heightMode == MeasureSpec.AT_MOST) {
				// height is also capped at heightSize, layout to a square grid
				layoutGrid(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize));
			} else {
				// only width is capped, layout to a square grid
				layoutGrid(widthSize, widthSize);
			}
		} else {
			// width is unlimited
			if (heightMode == MeasureSpec.EXACTLY) {
				// only height is fixed, layout to a square grid
				layoutGrid(heightSize, heightSize);
			} else if (heightMode == MeasureSpec.AT_MOST) {
				// only height is capped, layout to square grid
				layoutGrid(heightSize, heightSize);
			} else {
				// both width and height are unlimited, use a default size
				layoutGrid(300, 300);
			}
		}
	}

	/**
	 * Redraws only when the value actually changes.
	 */
	public void setPaused(boolean paused) {
		if (this.paused != paused) {
			this.paused = paused;
			invalidate();
		}
	}

	public void setPreview(boolean preview) {
		if (this.preview != preview) {
			this.preview = preview;
			invalidate();
		}
	}

	/**
	 * The cell size depends on size, so a new layout is requested as well as a redraw; the
	 * renderer's margin is also derived from size.
	 */
	public void setPuzzle(PuzzleState puzzle) {
		this.puzzle = puzzle;
		size = (puzzle == null) ? 0 : puzzle.getSize();
		cellRenderer.setMargin(size);
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the padding from the theme's selection array in setPadding order: left, top, right,
	 * bottom. Text sizes and the renderer follow the new theme.
	 */
	public void setTheme(Theme theme) {
		this.theme = theme;
		updateTextSizes();
		cellRenderer.setTheme(theme);

		// Set the view's padding to the selection offset in the theme
		int[] selection = theme.getSelection();
		setPadding(selection[0], selection[1], selection[2], selection[3]);
	}

	/**
	 * Builds selectedCellList from the unsolved region cells with aux entries whose potential
	 * values differ from those of every hint cell; equality is by value set, not by position. Then
	 * every listed cell and every hint cell gets its potentials minus its aux bits as its red
	 * candidates. Example: potentials {2, 5, 7} minus aux {5} give bits {2, 7}, which are
	 * candidates {1, 6}.
	 */
	public void set_cells_aux_direct_hidden(
			ArrayList<Grid.Region> group,
			GridCell[] Cells,
			boolean actionNumber, Map<GridCell, BitSet> aux) {
		selectedCellList = new ArrayList<GridCell>();

		ArrayList<GridCell> selectedCellsTotal = filterCandidateCells(group, aux);

		for (int i = 0; i < selectedCellsTotal.size(); i++) {
			boolean found = false;
			for (int j = 0; j < Cells.length; j++) {
				if (selectedCellsTotal.get(i).getPotentialValues().equals(Cells[j].getPotentialValues())) {
					found = true;
					break;
				}
			}
			if (!found) {
				if (!selectedCellList.contains(selectedCellsTotal.get(i))) {
					selectedCellList.add(selectedCellsTotal.get(i));
				}
			}
		}

		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();

		for (int i = 0; i < selectedCellList.size(); i++) {
			selectedCells.add(new Cell(selectedCellList.get(i).getY(), selectedCellList.get(i).getX()));
			BitSet aux2 = new BitSet();
			aux2.or(selectedCellList.get(i).getPotentialValues());
			aux2.andNot(aux.get(selectedCellList.get(i)));
			CandidateSet aux3 = bitSetToCell(aux2);
			correctCandidates.add(aux3);

		}

		for (int i = 0; i < Cells.length; i++) {
			selectedCells.add(new Cell(Cells[i].getY(), Cells[i].getX()));

			BitSet aux2 = new BitSet();
			aux2.or(Cells[i].getPotentialValues());
			aux2.andNot(aux.get(Cells[i]));
			CandidateSet aux4 = bitSetToCell(aux2);
			correctCandidates.add(aux4);

		}
	}

	/**
	 * Keeps the first cell with strictly the largest number of potentials. number stays 0 when
	 * that is Cells[0]. Cells must not be empty.
	 */
	public void set_cells_unique_loops(
			GridCell[] Cells,
			boolean actionNumber) {

		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();
		selectedCellList = new ArrayList<GridCell>();
		selectedCellList.add(Cells[0]);
		int number = 0;

		for (int i = 1; i < Cells.length; i++) {
			// Only a strictly larger count replaces the kept cell, so the first cell with the
			// maximum count wins. Example: counts 2, 3, 2, 3 keep index 1.
			if (Cells[i].getPotentialValues().cardinality() > selectedCellList.get(0).getPotentialValues().cardinality()) {
				selectedCellList.clear();
				selectedCellList.add(Cells[i]);
				number = i;
			}
		}

		// A new mask is created on every call; later set_* methods read it.
		TutorialState.candidateMask = new BitSet();

		// With actionNumber, other cells with the same count are added to selectedCellList, and
		// the mask becomes the red potentials of the first cell whose count differs. In this
		// branch selectedCells and correctCandidates stay empty.
		if (actionNumber) {
			for (int i = 0; i < Cells.length; i++) {

				if (Cells[i].getPotentialValues().cardinality() == selectedCellList.get(0).getPotentialValues().cardinality() && number != i) {
					selectedCellList.add(Cells[i]);
				}
			}

			boolean condicion = true;

			for (int i = 0; i < Cells.length && condicion; i++) {
				if (Cells[i].getPotentialValues().cardinality() != selectedCellList.get(0).getPotentialValues().cardinality()) {
					TutorialState.candidateMask.or(((CellHint) TutorialState.hint).getRedPotentials(0).get(Cells[i]));
					condicion = false;
				}
			}

		} else {
			// Otherwise the mask is the kept cell's potentials minus its red potentials, and each
			// selected cell receives its red potentials as its red candidates.
			TutorialState.candidateMask.or(selectedCellList.get(0).getPotentialValues());
			TutorialState.candidateMask.andNot(((CellHint) TutorialState.hint).getRedPotentials(0).get(selectedCellList.get(0)));
			for (int i = 0; i < selectedCellList.size(); i++) {
				selectedCells.add(new Cell(selectedCellList.get(i).getY(), selectedCellList.get(i).getX()));
				correctCandidates.add(bitSetToCell(((CellHint) TutorialState.hint).getRedPotentials(0).get(selectedCellList.get(i))));
			}
		}
	}

	/**
	 * Each cell of listaIncorrecta that is not a hint cell receives its excluded potentials as red
	 * candidates, in the set's iteration order.
	 */
	public void set_lista_posiciones_celdas_multivalues(Set<GridCell> listaIncorrecta,
			GridCell[] Cells) {
		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();
		for (GridCell cell : listaIncorrecta) {
			boolean found = false;
			for (int j = 0; j < Cells.length && !found; j++) {
				if (cell.equals(Cells[j])) {
					found = true;
				}
			}
			if (!found) {
				selectedCells.add(new Cell(cell.getY(), cell.getX()));
				correctCandidates.add(bitSetToCell(((MultiValueHint) TutorialState.hint).getExcludedPotentials(0).get(cell)));
			}
		}
	}

	/**
	 * Visits the unsolved cells of each region and keeps those whose membership among the hint
	 * cells equals actionNumber: true keeps only hint cells, false keeps only the others. Their
	 * red candidates come from the candidate mask when aux is null, or from the cell's aux entry.
	 * A cell without an entry is skipped, and cells shared by overlapping regions can appear
	 * twice.
	 */
	public void set_lista_posiciones_celdas_multivalues_general(ArrayList<Grid.Region> group,
			GridCell[] Cells,
			boolean actionNumber,
			Map<GridCell, BitSet> aux) {

		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();
		for (int i = 0; i < group.size(); i++) {
			for (int j = 0; j < 9; j++) {
				if (group.get(i).getCell(j).getValue() == 0) {
					boolean found = false;
					for (int k = 0; k < Cells.length && !found; k++) {
						if (group.get(i).getCell(j).getY() == Cells[k].getY() && group.get(i).getCell(j).getX() == Cells[k].getX()) {
							found = true;
						}
					}
					if (found == actionNumber) {
						CandidateSet correct;
						if (aux == null) {
							correct = bitSetToCell(TutorialState.candidateMask);
						} else {
							correct = bitSetToCell(aux.get(group.get(i).getCell(j)));
						}
						if (correct != null) {
							selectedCells.add(new Cell(group.get(i).getCell(j).getY(), group.get(i).getCell(j).getX()));
							correctCandidates.add(correct);
						}
					}
				}
			}
		}
	}

	public void set_lista_posiciones_celdas_multivalues_unique2(ArrayList<Grid.Region> group,
			GridCell[] Cells,
			boolean actionNumber,
			Map<GridCell, BitSet> aux) {

		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();
		boolean conjunto = false;
		for (int i = 0; i < selectedCellList.size(); i++) {
			Log.d("UNIQUE2", "selected cell " + i + " " + selectedCellList.get(i).toString());
		}
		for (int i = 0; i < group.size(); i++) {
			Log.d("UNIQUE2", "region " + i + " " + group.get(0).toString());
			conjunto = false;
			// the region must contain every selected cell
			for (int j = 0; j < selectedCellList.size(); j++) {
				conjunto = false;
				for (int k = 0; k < 9 && !conjunto; k++) {
					if (group.get(i).getCell(k).getY() == selectedCellList.get(j).getY() && group.get(i).getCell(k).getX() == selectedCellList.get(j).getX()) {
						conjunto = true;
					}
				}
				if (!conjunto) {
					break;
				}
			}

			if (conjunto) {
				for (int j = 0; j < 9; j++) {
					if (group.get(i).getCell(j).getValue() == 0) {
						boolean found = false;
						for (int k = 0; k < Cells.length && !found; k++) {
							if (group.get(i).getCell(j).getY() == Cells[k].getY() && group.get(i).getCell(j).getX() == Cells[k].getX()) {
								found = true;
							}
						}
						boolean secondcond = true;

						// Bit k of the mask means candidate k - 1, and bit 11 is exempt. The cell
						// qualifies only if its puzzle candidates include every other set bit. The
						// loop bound is the BitSet's capacity in bits, not its highest set bit.
						for (int k = 1; k < TutorialState.candidateMask.size() && secondcond; k++) {
							if (TutorialState.candidateMask.get(k)) {
								if (k != 11) {
									if (puzzle.getCell(group.get(i).getCell(j).getY(), group.get(i).getCell(j).getX()).contains(k - 1)) {

									} else {
										secondcond = false;
									}
								}
							}
						}
						if (!found && secondcond) {
							Log.d("UNIQUE2", "pista entra celda es seleccionada " + group.get(i).getCell(j).getY() + "," + group.get(i).getCell(j).getX() + " potential 0 " + group.get(i).getCell(j).getPotentialValues().toString()
									+ " potentials  " + Cells[0].getPotentialValues().toString() + " bitsext aux " + TutorialState.candidateMask.toString() + "  potentials2 " + puzzle.getCell(group.get(i).getCell(j).getY(), group.get(i).getCell(j).getX()).toString());

							CandidateSet correct;
							if (aux == null) {
								correct = bitSetToCell(TutorialState.candidateMask);
							} else {
								correct = bitSetToCell(aux.get(group.get(i).getCell(j)));
							}
							if (correct != null) {
								selectedCells.add(new Cell(group.get(i).getCell(j).getY(), group.get(i).getCell(j).getX()));
								correctCandidates.add(correct);
							}
						}
					}

				}
			}

		}
	}

	/**
	 * Stores the cells of the given region type around the current hint cell as either the primary
	 * or the secondary positions.
	 */
	public void set_lista_posiciones_region_celda_pista(int hint, boolean secondary) {
		Cell hintOffset = computeHintOffset(hint);
		if (secondary) {
			secondaryPositions = getHintPositions(hint, hintOffset);
		} else {
			primaryPositions = getHintPositions(hint, hintOffset);
		}
	}

	/**
	 * Fills the blue-overlay lists with one entry per hint cell. The candidate set depends on the
	 * hint kind: for MultiValueHint, bits 0 to 9 are first all set and then intersected with each
	 * cell's blue potentials, and the resulting set is shared by every entry. Example: blue sets
	 * {3, 5, 8} and {3, 8} give {3, 8}, which are candidates {2, 7}.
	 */
	public void set_multivalues_correct(GridCell[] Cells) {
		correctCells = new ArrayList<Cell>();
		correctCandidateSets = new ArrayList<CandidateSet>();

		BitSet aux3 = new BitSet();
		CandidateSet cell = null;

		if (TutorialState.hint instanceof MultiValueHint) {
			aux3.set(0, 10, true);
			for (int i = 0; i < Cells.length; i++) {
				aux3.and(((CellHint) TutorialState.hint).getBluePotentials(0).get(Cells[i]));
			}
			cell = bitSetToCell(aux3);
			for (int i = 0; i < Cells.length; i++) {
				correctCandidateSets.add(cell);
				correctCells.add(new Cell(Cells[i].getY(), Cells[i].getX()));
			}
		} else if (TutorialState.hint.getRule().toString().equals(TutorialState.hintKey)) {
			// The rule-key case copies the candidate mask built by set_cells_unique_loops and
			// shares it across all hint cells.
			aux3.or(TutorialState.candidateMask);
			cell = bitSetToCell(aux3);
			for (int i = 0; i < Cells.length; i++) {
				correctCandidateSets.add(cell);
				correctCells.add(new Cell(Cells[i].getY(), Cells[i].getX()));
			}
		} else if (TutorialState.hint.getTypeId() == 7 || TutorialState.hint.getTypeId() == 8 || TutorialState.hint.getTypeId() == 9 || TutorialState.hint.getTypeId() == 10) {
			// Type ids 7 to 10 keep each cell's own potentials that are also in its blue
			// potentials; the remaining hints use the blue potentials directly.
			for (int i = 0; i < Cells.length; i++) {
				aux3 = new BitSet();
				aux3.or(Cells[i].getPotentialValues());
				aux3.and(((CellHint) TutorialState.hint).getBluePotentials(0).get(Cells[i]));
				cell = bitSetToCell(aux3);
				correctCandidateSets.add(cell);
				correctCells.add(new Cell(Cells[i].getY(), Cells[i].getX()));
			}
		} else {
			for (int i = 0; i < Cells.length; i++) {
				aux3 = new BitSet();
				aux3.or(((CellHint) TutorialState.hint).getBluePotentials(0).get(Cells[i]));
				cell = bitSetToCell(aux3);
				correctCandidateSets.add(cell);
				correctCells.add(new Cell(Cells[i].getY(), Cells[i].getX()));
			}
		}
	}

	/**
	 * Lists the nine cells of each region as {x, y}. Cells shared by overlapping regions appear
	 * once per region.
	 */
	public void set_positions(ArrayList<Grid.Region> group, boolean secondary) {
		ArrayList<float[]> positions = new ArrayList<float[]>();

		for (int i = 0; i < group.size(); i++) {
			for (int j = 0; j < 9; j++)
				positions.add(new float[] { group.get(i).getCell(j).getX(), group.get(i).getCell(j).getY() });

		}

		if (secondary) {
			secondaryPositions = positions;
		} else {
			primaryPositions = positions;
		}
	}

	/**
	 * Scans a fixed 9 by 9 area for solved cells holding the hint value. The value is reduced by
	 * one because candidates are zero-based.
	 */
	public void set_positions_numero() {

		numberPositions = new ArrayList<float[]>();
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (puzzle.getCell(i, j).size() == 1) {
					if (puzzle.getCell(i, j).contains(TutorialState.hint.getValue() - 1)) {
						numberPositions.add(new float[] { j, i });
					}
				}

			}
		}

	}

	/**
	 * This overload compares each region cell's 1-based getValue() directly with the hint value,
	 * so only placed values match.
	 */
	public void set_positions_numero(ArrayList<Grid.Region> group) {

		numberPositions = new ArrayList<float[]>();
		for (int i = 0; i < group.size(); i++) {
			for (int j = 0; j < 9; j++) {
				if (group.get(i).getCell(j).getValue() == TutorialState.hint.getValue()) {
					numberPositions.add(new float[] { group.get(i).getCell(j).getX(), group.get(i).getCell(j).getY() });
				}
			}
		}
	}

	/**
	 * Passing Cell(hint, hint) makes getHintPositions case 7 read row hint of
	 * TutorialState.candidateCells.
	 */
	public void set_positions_squiggly(int hint, boolean secondary) {

		ArrayList<float[]> positions = getHintPositions(7, new Cell(hint, hint));
		if (secondary) {
			secondaryPositions = positions;
		} else {
			primaryPositions = positions;
		}
	}

	/**
	 * Rebuilds all four parallel lists, adding every chain node to both pairs. An on node puts its
	 * value into the blue set with an empty red set, and an off node does the reverse. A node
	 * value v becomes candidate v - 1 through bitSetToCell.
	 */
	public void set_turbot_fish_multivalues(ArrayList<ChainNode> shFish) {
		selectedCells = new ArrayList<Cell>();
		correctCandidates = new ArrayList<CandidateSet>();
		correctCells = new ArrayList<Cell>();
		correctCandidateSets = new ArrayList<CandidateSet>();

		for (int i = 0; i < shFish.size(); i++) {
			selectedCells.add(new Cell(shFish.get(i).cell.getY(), shFish.get(i).cell.getX()));

			correctCells.add(new Cell(shFish.get(i).cell.getY(), shFish.get(i).cell.getX()));
			BitSet aux2 = new BitSet();

			if (shFish.get(i).isOn) {
				aux2.set(shFish.get(i).value);
				correctCandidateSets.add(bitSetToCell(aux2));
				correctCandidates.add(new CandidateSet());
			} else {
				aux2.set(shFish.get(i).value);
				correctCandidateSets.add(new CandidateSet());
				correctCandidates.add(bitSetToCell(aux2));
			}

		}

	}

}
