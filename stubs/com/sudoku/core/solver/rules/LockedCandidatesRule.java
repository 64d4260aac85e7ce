/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Locked candidates: when a digit's places in one region all lie in a second region, the digit goes
 * from the second region's other cells. Block then line is pointing (kind 13), line then block is
 * claiming (14); other pairs of regions (diagonals, windows, ...) are kinds 11 and 12.
 */
package com.sudoku.core.solver.rules;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Column;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.Grid.Row;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.Rule;

import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LockedCandidatesRule extends Rule {

	public LockedCandidatesRule() {
		super("Locked Candidates");
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		for (Region a : grid.getRegions())
			for (Region b : grid.getRegions()) {
				if (a == b || !a.crosses(b))
					continue;
				for (int digit = 1; digit <= 9; digit++) {
					List<Cell> places = positions(a, digit);
					if (places.size() < 2)
						continue;
					boolean inside = true;
					for (Cell cell : places)
						inside &= b.contains(cell);
					if (!inside)
						continue;
					Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
					for (Cell cell : positions(b, digit))
						if (!a.contains(cell))
							removable.put(cell, bit(digit));
					if (removable.isEmpty())
						continue;
					Map<Cell, BitSet> potentials = new LinkedHashMap<Cell, BitSet>();
					for (Cell cell : places)
						potentials.put(cell, bit(digit));
					boolean lineA = a instanceof Row || a instanceof Column;
					boolean lineB = b instanceof Row || b instanceof Column;
					int type = SingleRule.isBlock(a) && lineB ? 13
							: lineA && SingleRule.isBlock(b) ? 14 : SingleRule.isBlock(a) ? 11 : 12;
					accumulator.add(new LockedCandidatesHint(this, type, digit,
							places.toArray(new Cell[0]), potentials, removable, a, b));
				}
			}
	}

	static BitSet bit(int digit) {
		BitSet set = new BitSet(10);
		set.set(digit);
		return set;
	}
}
