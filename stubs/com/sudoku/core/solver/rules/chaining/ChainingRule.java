/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * Chains of forced candidates. A digit in a cell excludes the cell's other digits and the digit
 * from every peer; a digit out of a cell forces the cell's last other digit, and the digit's last
 * other place in a region. CONTRADICTION (kind 50): a digit whose assumption forces a candidate
 * both in and out goes. CELL (51) and REGION (52): what all of a cell's digits, or all of a
 * digit's places in a region, force alike holds.
 */
package com.sudoku.core.solver.rules.chaining;

import com.sudoku.core.Cell;
import com.sudoku.core.Grid;
import com.sudoku.core.Grid.Region;
import com.sudoku.core.solver.HintsAccumulator;
import com.sudoku.core.solver.Rule;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChainingRule extends Rule {

	public static final int CONTRADICTION = 50, CELL = 51, REGION = 52;

	private final int kind;

	public ChainingRule(int kind) {
		super(kind == CONTRADICTION ? "Contradiction Chain"
				: kind == CELL ? "Cell Forcing Chain" : "Region Forcing Chain");
		this.kind = kind;
	}

	@Override
	public void getHints(Grid grid, HintsAccumulator accumulator) throws InterruptedException {
		if (kind == REGION) {
			for (Region region : grid.getRegions())
				for (int digit = 1; digit <= 9; digit++) {
					List<Cell> places = positions(region, digit);
					if (places.size() >= 2 && places.size() <= 3)
						forcing(grid, accumulator, places, digit, null);
				}
			return;
		}
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++) {
				Cell cell = grid.getCell(x, y);
				BitSet p = cell.getPotentialValues();
				if (cell.getValue() != 0)
					continue;
				if (kind == CELL) {
					if (p.cardinality() >= 2 && p.cardinality() <= 3)
						forcing(grid, accumulator, null, 0, cell);
					continue;
				}
				for (int d = p.nextSetBit(1); d > 0; d = p.nextSetBit(d + 1)) {
					List<ChainNode> clash = new ArrayList<ChainNode>();
					follow(grid, new ChainNode(cell, d, true, null, null), clash);
					if (!clash.isEmpty()) {
						Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
						removable.put(cell, bit(d));
						accumulator.add(new LinearChainingHint(this, d, removable, clash));
					}
				}
			}
	}

	/** Follows each branch (a place of the digit, or a digit of the cell) and reports a shared conclusion. */
	private void forcing(Grid grid, HintsAccumulator accumulator, List<Cell> places, int digit,
			Cell cell) throws InterruptedException {
		List<Map<Integer, ChainNode>> branches = new ArrayList<Map<Integer, ChainNode>>();
		if (cell != null) {
			BitSet p = cell.getPotentialValues();
			for (int d = p.nextSetBit(1); d > 0; d = p.nextSetBit(d + 1))
				branches.add(follow(grid, new ChainNode(cell, d, true, null, null), null));
		} else {
			for (Cell place : places)
				branches.add(follow(grid, new ChainNode(place, digit, true, null, null), null));
		}
		for (ChainNode node : branches.get(0).values()) {
			if (node.parent == null)
				continue;
			List<ChainNode> targets = new ArrayList<ChainNode>();
			for (Map<Integer, ChainNode> branch : branches)
				if (branch.containsKey(node.key()) && branch.get(node.key()).parent != null)
					targets.add(branch.get(node.key()));
			if (targets.size() < branches.size())
				continue;
			Map<Cell, BitSet> removable = new LinkedHashMap<Cell, BitSet>();
			if (node.isOn) {
				BitSet others = (BitSet) node.cell.getPotentialValues().clone();
				others.clear(node.value);
				if (!others.isEmpty())
					removable.put(node.cell, others);
			} else {
				removable.put(node.cell, bit(node.value));
			}
			if (removable.isEmpty())
				continue;
			accumulator.add(new CellChainingHint(this, cell != null ? CELL : REGION,
					node.isOn ? node.cell : null, node.value, removable, targets));
			return;
		}
	}

	/**
	 * Everything the start node forces, breadth first so that each chain is a shortest one. With
	 * clash given, stops at the first candidate forced both in and out and puts both nodes there.
	 */
	private static Map<Integer, ChainNode> follow(Grid grid, ChainNode start, List<ChainNode> clash) {
		Map<Integer, ChainNode> reached = new LinkedHashMap<Integer, ChainNode>();
		ArrayDeque<ChainNode> queue = new ArrayDeque<ChainNode>();
		reached.put(start.key(), start);
		queue.add(start);
		while (!queue.isEmpty()) {
			for (ChainNode next : implications(grid, queue.poll())) {
				if (reached.containsKey(next.key()))
					continue;
				ChainNode opposite = reached.get(next.key() ^ 1);
				if (clash != null && opposite != null) {
					clash.add(next);
					clash.add(opposite);
					return reached;
				}
				reached.put(next.key(), next);
				queue.add(next);
			}
		}
		return reached;
	}

	private static List<ChainNode> implications(Grid grid, ChainNode node) {
		List<ChainNode> result = new ArrayList<ChainNode>();
		Cell cell = node.cell;
		BitSet p = cell.getPotentialValues();
		if (node.isOn) {
			for (int d = p.nextSetBit(1); d > 0; d = p.nextSetBit(d + 1))
				if (d != node.value)
					result.add(new ChainNode(cell, d, false, null, node));
			for (Region region : grid.getRegionsAt(cell))
				for (Cell peer : positions(region, node.value))
					if (!peer.equals(cell))
						result.add(new ChainNode(peer, node.value, false,
								String.valueOf(region.getType()), node));
		} else {
			if (p.cardinality() == 2)
				for (int d = p.nextSetBit(1); d > 0; d = p.nextSetBit(d + 1))
					if (d != node.value)
						result.add(new ChainNode(cell, d, true, null, node));
			for (Region region : grid.getRegionsAt(cell)) {
				List<Cell> places = positions(region, node.value);
				if (places.size() == 2 && places.contains(cell))
					result.add(new ChainNode(places.get(places.get(0).equals(cell) ? 1 : 0),
							node.value, true, String.valueOf(region.getType()), node));
			}
		}
		return result;
	}

	private static BitSet bit(int digit) {
		BitSet set = new BitSet(10);
		set.set(digit);
		return set;
	}
}
