/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Naked sets (pairs, triples, quads), kinds 18 to 20: n cells of a region that hold only n digits
 * between them; those digits go from the region's other cells.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NakedSetRule extends Rule {

	private static final String[] NAMES = { "Pair", "Triple", "Quad" };

	private final int size;

	public NakedSetRule(int size) {
		super("Naked " + NAMES[size - 2]);
		this.size = size;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		for (Region region : grid.getRegions()) {
			List<Cell> cells = new ArrayList<Cell>();
			for (int i = 0; i < region.size(); i++) {
				int n = region.getCell(i).getPotentialValues().cardinality();
				if (region.getCell(i).getValue() == 0 && n >= 2 && n <= size)
					cells.add(region.getCell(i));
			}
			for (int[] combo : combinations(cells.size(), size)) {
				BitSet set = new BitSet(10);
				Cell[] chosen = new Cell[size];
				Map<Cell, BitSet> potentials = new LinkedHashMap<Cell, BitSet>();
				for (int i = 0; i < size; i++) {
					chosen[i] = cells.get(combo[i]);
					set.or(chosen[i].getPotentialValues());
					potentials.put(chosen[i], (BitSet) chosen[i].getPotentialValues().clone());
				}
				if (set.cardinality() != size)
					continue;
				Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
				for (int i = 0; i < region.size(); i++) {
					Cell other = region.getCell(i);
					BitSet out = (BitSet) other.getPotentialValues().clone();
					out.and(set);
					if (other.getValue() == 0 && !potentials.containsKey(other) && !out.isEmpty())
						removable.put(other, out);
				}
				if (!removable.isEmpty())
					accumulator.add(new IndirectHint(this, 18 + size - 2, null, 0, chosen,
							potentials, removable, region));
			}
		}
	}
}
