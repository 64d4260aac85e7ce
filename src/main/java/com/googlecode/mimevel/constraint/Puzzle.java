/*
 * Holds a puzzle's size, givens, the box index of each cell and its extra areas, and at
 * construction builds every region from them. It also builds, for each cell, the list of regions
 * holding it. The solver reads these lists to find a cell's peers. The getters hand back the
 * stored arrays themselves.
 */
package com.googlecode.mimevel.constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * A puzzle definition: its size, the given digits (0-based, -1 for none), the box of every cell and
 * the extra areas of its variant. The regions are the rows, the columns, the boxes and the areas.
 */
public class Puzzle {

	private final int size;
	private final int[][] givens;
	private final int[][] areaIndex;
	private final Area[] areas;
	private final Region[] regions;
	private final Region[][][] regionsAt;

	public Puzzle(int size, int[][] givens, int[][] areaIndex, Area[] areas) {
		this.size = size;
		this.givens = givens;
		this.areaIndex = areaIndex;
		this.areas = areas;

		// Regions go in a fixed order: row i then column i for each i, then box b, then the extra
		// areas. For size 9 the boxes sit at indices 18 to 26.
		List<Region> all = new ArrayList<Region>();
		for (int i = 0; i < size; i++) {
			Cell[] row = new Cell[size], col = new Cell[size];
			for (int j = 0; j < size; j++) {
				row[j] = new Cell(i, j);
				col[j] = new Cell(j, i);
			}
			all.add(new Region(row));
			all.add(new Region(col));
		}
		// Only box indices 0 to size-1 are gathered, so a cell whose areaIndex lies outside that
		// range joins no box.
		for (int b = 0; b < size; b++) {
			List<Cell> box = new ArrayList<Cell>();
			for (int r = 0; r < size; r++)
				for (int c = 0; c < size; c++)
					if (areaIndex[r][c] == b)
						box.add(new Cell(r, c));
			all.add(new Region(box.toArray(new Cell[0])));
		}
		for (Area a : areas)
			all.add(a);
		regions = all.toArray(new Region[0]);

		// Each cell's regions are found by scanning every region's cells, keeping region order. A
		// standard cell with no areas gets its row, column and box.
		regionsAt = new Region[size][size][];
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				List<Region> at = new ArrayList<Region>();
				for (Region region : regions)
					for (Cell cell : region.cells)
						if (cell.row == r && cell.col == c)
							at.add(region);
				regionsAt[r][c] = at.toArray(new Region[0]);
			}
		}
	}

	public int getSize() {
		return size;
	}

	public Area[] getAreas() {
		return areas;
	}

	public int getAreaIndex(int r, int c) {
		return areaIndex[r][c];
	}

	public int getGiven(int r, int c) {
		return givens[r][c];
	}

	public Region[] getRegions() {
		return regions;
	}

	public Region[] getRegionsAt(int r, int c) {
		return regionsAt[r][c];
	}
}
