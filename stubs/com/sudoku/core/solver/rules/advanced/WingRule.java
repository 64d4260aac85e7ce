/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * XY-wing (kind 29) and XYZ-wing (kind 30): a pivot cell and two pincers that see it force the
 * pincers' shared digit z into one of them (or the pivot), so z goes from every cell that sees
 * them all.
 */
package com.sudoku.core.solver.rules.advanced;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WingRule extends Rule {

	private final boolean xyz;

	public WingRule(boolean xyz) {
		super(xyz ? "XYZ-Wing" : "XY-Wing");
		this.xyz = xyz;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		List<Cell> pairs = new ArrayList<Cell>();
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++)
				if (grid.getCell(x, y).getValue() == 0
						&& grid.getCell(x, y).getPotentialValues().cardinality() == 2)
					pairs.add(grid.getCell(x, y));
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++) {
				Cell pivot = grid.getCell(x, y);
				BitSet p = pivot.getPotentialValues();
				if (pivot.getValue() != 0 || p.cardinality() != (xyz ? 3 : 2))
					continue;
				for (int i = 0; i < pairs.size(); i++)
					for (int j = i + 1; j < pairs.size(); j++) {
						Cell a = pairs.get(i), b = pairs.get(j);
						if (!grid.isPeer(pivot, a) || !grid.isPeer(pivot, b))
							continue;
						BitSet z = (BitSet) a.getPotentialValues().clone();
						z.and(b.getPotentialValues());
						BitSet all = (BitSet) a.getPotentialValues().clone();
						all.or(b.getPotentialValues());
						BitSet common = (BitSet) z.clone();
						common.and(p);
						boolean wing = z.cardinality() == 1 && (xyz ? all.equals(p)
								: common.isEmpty() && !a.getPotentialValues().equals(b.getPotentialValues())
										&& all.cardinality() == 3 && containsAll(all, p));
						if (!wing)
							continue;
						int digit = z.nextSetBit(1);
						Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
						for (int v = 0; v < 9; v++)
							for (int u = 0; u < 9; u++) {
								Cell c = grid.getCell(u, v);
								if (c.getValue() == 0 && c.hasPotentialValue(digit) && c != pivot
										&& grid.isPeer(c, a) && grid.isPeer(c, b)
										&& (!xyz || grid.isPeer(c, pivot)))
									removable.put(c, z);
							}
						if (removable.isEmpty())
							continue;
						Map<Cell, BitSet> potentials = new LinkedHashMap<Cell, BitSet>();
						for (Cell c : new Cell[] { pivot, a, b })
							potentials.put(c, (BitSet) c.getPotentialValues().clone());
						accumulator.add(new AdvancedHint(this, xyz ? 30 : 29, digit,
								new Cell[] { pivot, a, b }, potentials, removable));
					}
			}
	}

	private static boolean containsAll(BitSet all, BitSet part) {
		BitSet rest = (BitSet) part.clone();
		rest.andNot(all);
		return rest.isEmpty();
	}
}
