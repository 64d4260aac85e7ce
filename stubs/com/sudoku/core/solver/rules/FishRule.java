/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Fish: X-wing (kind 15), swordfish (16), jellyfish (17). When a digit's places in n rows lie in
 * only n columns (or the other way round), the digit goes from those columns' other cells.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Column;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.Grid.Row;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FishRule extends Rule {

	private static final String[] NAMES = { "X-Wing", "Swordfish", "Jellyfish" };

	private final int size;

	public FishRule(int size) {
		super(NAMES[size - 2]);
		this.size = size;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		Region[] rows = new Region[9], columns = new Region[9];
		for (Region region : grid.getRegions())
			if (region instanceof Row)
				rows[region.getIndex()] = region;
			else if (region instanceof Column)
				columns[region.getIndex()] = region;
		find(grid, accumulator, rows, columns, Row.class);
		find(grid, accumulator, columns, rows, Column.class);
	}

	private void find(Grid grid, HintsAccumulator accumulator, Region[] base, Region[] cover,
			Class<? extends Region> regionType) throws InterruptedException {
		for (int digit = 1; digit <= 9; digit++) {
			List<Region> lines = new ArrayList<Region>();
			for (Region line : base) {
				int n = positions(line, digit).size();
				if (n >= 2 && n <= size)
					lines.add(line);
			}
			for (int[] combo : combinations(lines.size(), size)) {
				BitSet crossing = new BitSet(9);
				List<Cell> cells = new ArrayList<Cell>();
				for (int i : combo)
					for (Cell cell : positions(lines.get(i), digit)) {
						cells.add(cell);
						crossing.set(regionType == Row.class ? cell.getX() : cell.getY());
					}
				if (crossing.cardinality() != size)
					continue;
				Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
				List<Region> regions = new ArrayList<Region>();
				for (int i : combo)
					regions.add(lines.get(i));
				for (int c = crossing.nextSetBit(0); c >= 0; c = crossing.nextSetBit(c + 1)) {
					regions.add(cover[c]);
					for (Cell cell : positions(cover[c], digit))
						if (!cells.contains(cell))
							removable.put(cell, LockedCandidatesRule.bit(digit));
				}
				if (removable.isEmpty())
					continue;
				Map<Cell, BitSet> potentials = new LinkedHashMap<Cell, BitSet>();
				for (Cell cell : cells)
					potentials.put(cell, LockedCandidatesRule.bit(digit));
				IndirectHint hint = new IndirectHint(this, 15 + size - 2, null, digit,
						cells.toArray(new Cell[0]), potentials, removable,
						regions.toArray(new Region[0]));
				hint.regionType = regionType;
				accumulator.add(hint);
			}
		}
	}
}
