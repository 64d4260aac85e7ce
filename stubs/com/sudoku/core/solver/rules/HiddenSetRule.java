/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Hidden sets (pairs, triples, quads): n digits of a region with the same n places only; the other
 * candidates of those places go. A direct hidden set is one whose removals leave a single
 * (kinds 3 to 5); the others are kinds 7 to 9.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HiddenSetRule extends Rule {

	private static final String[] NAMES = { "Pair", "Triple", "Quad" };

	public boolean direct;
	private final int size;

	public HiddenSetRule(int size, boolean direct) {
		super((direct ? "Direct Hidden " : "Hidden ") + NAMES[size - 2]);
		this.size = size;
		this.direct = direct;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		for (Region region : grid.getRegions()) {
			List<Integer> digits = new ArrayList<Integer>();
			for (int d = 1; d <= 9; d++) {
				int n = positions(region, d).size();
				if (!region.containsValue(d) && n >= 1 && n <= size)
					digits.add(d);
			}
			for (int[] combo : combinations(digits.size(), size)) {
				BitSet set = new BitSet(10);
				Set<Cell> places = new LinkedHashSet<Cell>();
				for (int i : combo) {
					set.set(digits.get(i));
					places.addAll(positions(region, digits.get(i)));
				}
				if (places.size() != size)
					continue;
				Map<Cell, BitSet> potentials = new LinkedHashMap<Cell, BitSet>();
				Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
				for (Cell cell : places) {
					BitSet in = (BitSet) cell.getPotentialValues().clone();
					BitSet out = (BitSet) in.clone();
					in.and(set);
					out.andNot(set);
					potentials.put(cell, in);
					if (!out.isEmpty())
						removable.put(cell, out);
				}
				if (removable.isEmpty())
					continue;
				int[] single = direct ? newSingle(grid, removable) : null;
				if (direct && single == null)
					continue;
				accumulator.add(new HiddenSetHint(this, (direct ? 3 : 7) + size - 2,
						single == null ? null : grid.getCell(single[0], single[1]),
						single == null ? 0 : single[2], places.toArray(new Cell[0]), potentials,
						removable, region));
			}
		}
	}
}
