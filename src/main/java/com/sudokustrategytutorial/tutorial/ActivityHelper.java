package com.sudokustrategytutorial.tutorial;

/**
 * The board of the handwriting set-up and of its animation: cells[x][y], x (across) and y (down)
 * from 1 to the column and row count; index 0 is left empty. Cell (x, y) lies at
 * TutorialState.originX/originY plus (x - 1, y - 1) cells.
 */
public class ActivityHelper {
	public final BoardCell[][] cells;

	public ActivityHelper(int rows, int columns, int cellSize) {
		cells = new BoardCell[columns + 1][rows + 1];
		for (int x = 1; x <= columns; x++) {
			for (int y = 1; y <= rows; y++) {
				cells[x][y] = new BoardCell(TutorialState.originX + (x - 1) * cellSize,
						TutorialState.originY + (y - 1) * cellSize, cellSize);
			}
		}
	}
}
