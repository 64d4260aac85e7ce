/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A solving rule: reports, without applying them, the hints it finds in a grid.
 */
package com.sudoku.core.solver;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Region;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

public abstract class Rule {

	private final String name;

	protected Rule(String name) {
		this.name = name;
	}

	public abstract void getHints(Grid grid, HintsAccumulator accumulator)
			throws InterruptedException;

	/** The empty cells of the region that still hold the digit. */
	public static List<Cell> positions(Region region, int digit) {
		List<Cell> result = new ArrayList<Cell>();
		for (int i = 0; i < region.size(); i++)
			if (region.getCell(i).getValue() == 0
					&& region.getCell(i).hasPotentialValue(digit))
				result.add(region.getCell(i));
		return result;
	}

	/** Every choice of k of the indices 0 to n-1, each ascending, in lexicographic order. */
	public static List<int[]> combinations(int n, int k) {
		List<int[]> result = new ArrayList<int[]>();
		int[] c = new int[k];
		for (int i = 0; i < k; i++)
			c[i] = i;
		while (k <= n) {
			result.add(c.clone());
			int i = k - 1;
			while (i >= 0 && c[i] == n - k + i)
				i--;
			if (i < 0)
				break;
			c[i]++;
			for (int j = i + 1; j < k; j++)
				c[j] = c[j - 1] + 1;
		}
		return result;
	}

	/**
	 * The single that the removals would leave: a cell with one candidate left or a digit with one
	 * place left in a region, as {x, y, digit}; null if the removals leave none.
	 */
	public static int[] newSingle(Grid grid, Map<Cell, BitSet> removals) {
		for (Map.Entry<Cell, BitSet> e : removals.entrySet()) {
			BitSet left = (BitSet) e.getKey().getPotentialValues().clone();
			left.andNot(e.getValue());
			if (left.cardinality() == 1)
				return new int[] { e.getKey().getX(), e.getKey().getY(), left.nextSetBit(0) };
		}
		for (Map.Entry<Cell, BitSet> e : removals.entrySet())
			for (Region region : grid.getRegionsAt(e.getKey()))
				for (int d = e.getValue().nextSetBit(1); d > 0; d = e.getValue().nextSetBit(d + 1)) {
					Cell last = null;
					int count = 0;
					for (Cell place : positions(region, d))
						if (removals.get(place) == null || !removals.get(place).get(d)) {
							last = place;
							count++;
						}
					if (count == 1)
						return new int[] { last.getX(), last.getY(), d };
				}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
