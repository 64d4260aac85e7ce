package com.googlecode.mimevel.puzzles;

import com.googlecode.mimevel.constraint.Area;
import com.googlecode.mimevel.constraint.Cell;
import com.googlecode.mimevel.constraint.Puzzle;
import com.googlecode.mimevel.util.LatinSquares;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The puzzles shipped with the app (puzzles.properties beside this class) and their text form:
 * the variant letter (n plain, x diagonals, h hyper, p percent, c color, d center dot, w wheel),
 * then the 81 givens row by row ('.' for none, '1'-'9'), then for squiggly puzzles the box of each
 * cell ('0'-'8').
 */
public class PuzzleCodec {

	private static final int SIZE = 9;
	private static Properties puzzles;

	/**
	 * The text of the puzzle stored under a key such as "standard_x_1", or null.
	 */
	public static synchronized String getPuzzleValues(String key) {
		if (puzzles == null) {
			Properties loaded = new Properties();
			try (InputStream in = PuzzleCodec.class.getResourceAsStream("puzzles.properties")) {
				loaded.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			puzzles = loaded;
		}
		return puzzles.getProperty(key);
	}

	public static Puzzle decode(String values) {
		String[] parts = values.trim().split("\\s+");
		int[][] givens = new int[SIZE][SIZE];
		int[][] boxes = parts.length > 2 ? new int[SIZE][SIZE] : LatinSquares.create(SIZE);
		for (int i = 0; i < SIZE * SIZE; i++) {
			char g = parts[1].charAt(i);
			givens[i / SIZE][i % SIZE] = g == '.' ? -1 : g - '1';
			if (parts.length > 2)
				boxes[i / SIZE][i % SIZE] = parts[2].charAt(i) - '0';
		}
		return new Puzzle(SIZE, givens, boxes, areas(parts[0].charAt(0)));
	}

	/**
	 * The extra areas of a variant. Percent is the rising diagonal with the upper left and lower
	 * right windows; color groups the cells at one place in their 3x3 square; the dot is the
	 * centres of the 3x3 squares; the wheel is the centre cell and eight cells around it (rows 1 to
	 * 7), the hint view's shape, listed from row 4 so that its first cell is not in row 1.
	 */
	private static Area[] areas(char variant) {
		List<Area> areas = new ArrayList<Area>();
		switch (variant) {
		case 'x':
			areas.add(area(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8));
			areas.add(area(0, 8, 1, 7, 2, 6, 3, 5, 4, 4, 5, 3, 6, 2, 7, 1, 8, 0));
			break;
		case 'h':
			for (int w = 0; w < 4; w++)
				areas.add(window(1 + 4 * (w / 2), 1 + 4 * (w % 2)));
			break;
		case 'p':
			areas.add(window(1, 1));
			areas.add(area(0, 8, 1, 7, 2, 6, 3, 5, 4, 4, 5, 3, 6, 2, 7, 1, 8, 0));
			areas.add(window(5, 5));
			break;
		case 'c':
			for (int k = 0; k < SIZE; k++) {
				Cell[] cells = new Cell[SIZE];
				for (int b = 0; b < SIZE; b++)
					cells[b] = new Cell(3 * (b / 3) + k / 3, 3 * (b % 3) + k % 3);
				areas.add(new Area(cells));
			}
			break;
		case 'd':
			areas.add(area(1, 1, 1, 4, 1, 7, 4, 1, 4, 4, 4, 7, 7, 1, 7, 4, 7, 7));
			break;
		case 'w':
			areas.add(area(4, 1, 2, 2, 6, 2, 1, 4, 4, 4, 7, 4, 2, 6, 6, 6, 4, 7));
			break;
		default:
		}
		return areas.toArray(new Area[0]);
	}

	private static Area window(int top, int left) {
		Cell[] cells = new Cell[SIZE];
		for (int i = 0; i < SIZE; i++)
			cells[i] = new Cell(top + i / 3, left + i % 3);
		return new Area(cells);
	}

	private static Area area(int... rowsAndCols) {
		Cell[] cells = new Cell[rowsAndCols.length / 2];
		for (int i = 0; i < cells.length; i++)
			cells[i] = new Cell(rowsAndCols[2 * i], rowsAndCols[2 * i + 1]);
		return new Area(cells);
	}
}
