/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A 9x9 sudoku grid with the regions of every variant the app has: rows, columns and blocks (or
 * squiggly blocks), plus the extra areas of the X, hyper, percent, colour, dot and wheel variants.
 */
package com.sudoku.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Grid {

	/** Region type codes, as the puzzle view reads them through Region.getType(). */
	public static final int BLOCK = 0, COLUMN = 1, ROW = 2, DIAGONAL = 3, HYPER = 4, PERCENT = 5,
			COLOR = 6, SQUIGGLY = 7, DOT = 8, WHEEL = 9;

	private final Cell[][] cells = new Cell[9][9];
	private final List<Region> regions = new ArrayList<Region>();
	private int[][] solution;
	private boolean[][] peers;

	/** An empty standard grid: no digits, no candidates; rows, columns and 3x3 blocks. */
	public Grid() {
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++)
				cells[y][x] = new Cell(x, y);
		for (int i = 0; i < 9; i++) {
			Cell[] row = new Cell[9], column = new Cell[9], block = new Cell[9];
			for (int j = 0; j < 9; j++) {
				row[j] = cells[i][j];
				column[j] = cells[j][i];
				block[j] = cells[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3];
			}
			regions.add(new Row(i, row));
			regions.add(new Column(i, column));
			regions.add(new Block(i, block));
		}
	}

	/**
	 * Sets the variant's layout. variant is a variant name such as "SQUIGGLY_PERCENT": a squiggly
	 * variant takes its blocks from blockIndex[row][column] (0 to 8); the suffix names the kind of
	 * the extra areas, each given as its cells' {row, column}.
	 */
	public void setLayout(String variant, int[][] blockIndex, int[][][] areas) {
		peers = null;
		if (variant.startsWith("SQUIGGLY")) {
			for (int i = regions.size() - 1; i >= 0; i--)
				if (regions.get(i) instanceof Block)
					regions.remove(i);
			for (int b = 0; b < 9; b++) {
				List<Cell> block = new ArrayList<Cell>();
				for (int y = 0; y < 9; y++)
					for (int x = 0; x < 9; x++)
						if (blockIndex[y][x] == b)
							block.add(cells[y][x]);
				regions.add(new SquigglyBlock(b, block.toArray(new Cell[0])));
			}
		}
		for (int a = 0; areas != null && a < areas.length; a++) {
			Cell[] area = new Cell[areas[a].length];
			for (int i = 0; i < area.length; i++)
				area[i] = cells[areas[a][i][0]][areas[a][i][1]];
			if (variant.endsWith("_X"))
				regions.add(new Diagonal(a, area));
			else if (variant.endsWith("_HYPER"))
				regions.add(new HyperBlock(a, area));
			else if (variant.endsWith("_PERCENT"))
				regions.add(new PercentRegion(a, area));
			else if (variant.endsWith("_COLOR"))
				regions.add(new ColorRegion(a, area));
			else if (variant.endsWith("_DOT"))
				regions.add(new DotRegion(a, area));
			else if (variant.endsWith("_WHEEL"))
				regions.add(new WheelRegion(a, area));
		}
	}

	/** The cell at column x, row y. */
	public Cell getCell(int x, int y) {
		return cells[y][x];
	}

	/** Every region: rows, columns, blocks, then the variant's areas. */
	public List<Region> getRegions() {
		return Collections.unmodifiableList(regions);
	}

	/** The region of the given kind that holds the cell at the cell's place, or null. */
	public Region getRegionAt(Class<? extends Region> type, GridCell cell) {
		return getRegionAt(type, cell.getX(), cell.getY());
	}

	public Region getRegionAt(Class<? extends Region> type, int x, int y) {
		for (Region region : regions)
			if (type.isInstance(region) && region.contains(cells[y][x]))
				return region;
		return null;
	}

	/** The regions that hold the cell. */
	public List<Region> getRegionsAt(GridCell cell) {
		List<Region> result = new ArrayList<Region>();
		for (Region region : regions)
			if (region.contains(cell))
				result.add(region);
		return result;
	}

	/** True if the two cells share a region. */
	public boolean isPeer(GridCell a, GridCell b) {
		if (peers == null) {
			peers = new boolean[81][81];
			for (Region region : regions)
				for (int i = 0; i < region.size(); i++)
					for (int j = 0; j < region.size(); j++)
						if (i != j)
							peers[region.getCell(i).hashCode()][region.getCell(j).hashCode()] = true;
		}
		return peers[a.getY() * 9 + a.getX()][b.getY() * 9 + b.getX()];
	}

	public void setSolution(int[][] solution) {
		this.solution = solution;
	}

	/** The solution digit of the cell at column x, row y, or null while no solution is known. */
	public Solution getSolution(int x, int y) {
		return solution == null ? null : new Solution(solution[y][x]);
	}

	public static class Solution {
		private final int digit;

		Solution(int digit) {
			this.digit = digit;
		}

		public int getDigit() {
			return digit;
		}
	}

	/** Nine cells that must hold the digits 1 to 9 once each. */
	public abstract static class Region {
		private final int index;
		private final int type;
		private final Cell[] cells;

		Region(int type, int index, Cell[] cells) {
			this.type = type;
			this.index = index;
			this.cells = cells;
		}

		public int getType() {
			return type;
		}

		public int getIndex() {
			return index;
		}

		public int size() {
			return cells.length;
		}

		public Cell getCell(int i) {
			return cells[i];
		}

		public boolean contains(GridCell cell) {
			for (Cell c : cells)
				if (c.equals(cell))
					return true;
			return false;
		}

		/** True if the two regions share a cell (a region crosses itself). */
		public boolean crosses(Region other) {
			for (Cell c : cells)
				if (other.contains(c))
					return true;
			return false;
		}

		/** True if a cell of the region holds the digit. */
		public boolean containsValue(int value) {
			for (Cell c : cells)
				if (c.getValue() == value)
					return true;
			return false;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + " " + (index + 1);
		}
	}

	public static class Row extends Region {
		Row(int i, Cell[] c) {
			super(ROW, i, c);
		}
	}

	public static class Column extends Region {
		Column(int i, Cell[] c) {
			super(COLUMN, i, c);
		}
	}

	public static class Block extends Region {
		Block(int i, Cell[] c) {
			super(BLOCK, i, c);
		}
	}

	/** A region whose cells come from the puzzle rather than from the grid's geometry. */
	public static class CustomRegion extends Region {
		CustomRegion(int type, int i, Cell[] c) {
			super(type, i, c);
		}

		/** True if the cell is in this region and still empty. */
		public boolean isEligible(GridCell cell) {
			return contains(cell) && cell.getValue() == 0;
		}
	}

	public static class SquigglyBlock extends CustomRegion {
		SquigglyBlock(int i, Cell[] c) {
			super(SQUIGGLY, i, c);
		}
	}

	public static class Diagonal extends CustomRegion {
		Diagonal(int i, Cell[] c) {
			super(DIAGONAL, i, c);
		}

		/** 0 for the diagonal from the top-left corner, 1 for the one from the bottom-left. */
		public int getDirection() {
			return contains(new Cell(0, 0)) ? 0 : 1;
		}
	}

	public static class HyperBlock extends CustomRegion {
		HyperBlock(int i, Cell[] c) {
			super(HYPER, i, c);
		}
	}

	public static class PercentRegion extends CustomRegion {
		PercentRegion(int i, Cell[] c) {
			super(PERCENT, i, c);
		}
	}

	public static class ColorRegion extends CustomRegion {
		ColorRegion(int i, Cell[] c) {
			super(COLOR, i, c);
		}
	}

	public static class DotRegion extends CustomRegion {
		DotRegion(int i, Cell[] c) {
			super(DOT, i, c);
		}
	}

	public static class WheelRegion extends CustomRegion {
		WheelRegion(int i, Cell[] c) {
			super(WHEEL, i, c);
		}
	}
}
