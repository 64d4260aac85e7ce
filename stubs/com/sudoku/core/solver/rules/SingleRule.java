/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Singles: full house (kind 0), hidden single in a block by cross-hatching (1), hidden single
 * elsewhere or seen only with the candidates (2), naked single (22).
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Block;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.Grid.SquigglyBlock;
import com.sudoku.core.solver.DirectHint;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.List;

public class SingleRule extends Rule {

	public static final int FULL_HOUSE = 0, HIDDEN = 1, NAKED = 2;

	private final int kind;

	public SingleRule(int kind) {
		super(kind == FULL_HOUSE ? "Full House" : kind == HIDDEN ? "Hidden Single" : "Naked Single");
		this.kind = kind;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		if (kind == NAKED) {
			for (int y = 0; y < 9; y++)
				for (int x = 0; x < 9; x++) {
					Cell cell = grid.getCell(x, y);
					if (cell.getValue() == 0 && cell.getPotentialValues().cardinality() == 1)
						accumulator.add(new DirectHint(this, 22, cell,
								cell.getPotentialValues().nextSetBit(1)));
				}
			return;
		}
		// blocks first, so that cross-hatching comes before the other hidden singles
		List<Region> regions = new ArrayList<Region>();
		for (Region region : grid.getRegions())
			if (isBlock(region))
				regions.add(region);
		for (Region region : grid.getRegions())
			if (!isBlock(region))
				regions.add(region);
		for (Region region : regions) {
			if (kind == FULL_HOUSE) {
				Cell empty = null;
				int count = 0, missing = 45;
				for (int i = 0; i < region.size(); i++) {
					missing -= region.getCell(i).getValue();
					if (region.getCell(i).getValue() == 0) {
						empty = region.getCell(i);
						count++;
					}
				}
				if (count == 1 && missing >= 1 && missing <= 9)
					accumulator.add(new DirectHint(this, 0, empty, missing, region));
				continue;
			}
			for (int digit = 1; digit <= 9; digit++) {
				if (region.containsValue(digit))
					continue;
				List<Cell> places = positions(region, digit);
				if (places.size() != 1)
					continue;
				boolean seenFromValues = openPlaces(grid, region, digit) == 1;
				int type = seenFromValues && isBlock(region) ? 1 : 2;
				accumulator.add(new HiddenSingleHint(this, type, places.get(0), digit, region,
						!seenFromValues));
			}
		}
	}

	static boolean isBlock(Region region) {
		return region instanceof Block || region instanceof SquigglyBlock;
	}

	/** The empty cells of the region that no placed copy of the digit sees. */
	private static int openPlaces(Grid grid, Region region, int digit) {
		int count = 0;
		for (int i = 0; i < region.size(); i++) {
			Cell cell = region.getCell(i);
			boolean seen = false;
			for (int y = 0; y < 9 && !seen && cell.getValue() == 0; y++)
				for (int x = 0; x < 9 && !seen; x++)
					seen = grid.getCell(x, y).getValue() == digit && grid.isPeer(cell, grid.getCell(x, y));
			if (cell.getValue() == 0 && !seen)
				count++;
		}
		return count;
	}
}
