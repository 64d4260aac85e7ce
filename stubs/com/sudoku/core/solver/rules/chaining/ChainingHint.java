/*
 * Stand-in for the sudoku solver library (com.sudoku.*), written from its callers in this tree.
 * A hint found by following chains of forced candidates.
 */
package com.sudoku.core.solver.rules.chaining;

import com.sudoku.core.Cell;
import com.sudoku.core.solver.IndirectHint;
import com.sudoku.core.solver.Rule;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class ChainingHint extends IndirectHint implements ChainHint {

	private final List<ChainNode> targets;

	protected ChainingHint(Rule rule, int typeId, Cell cell, int value,
			Map<Cell, BitSet> removable, List<ChainNode> targets) {
		super(rule, typeId, cell, value, cellsOf(targets), startsOf(targets), removable);
		this.targets = targets;
	}

	/** The last node of each chain of the hint. */
	public Collection<ChainNode> getTargetNodes() {
		return targets;
	}

	/** The chain that leads to the node, from its first node to the node itself. */
	public List<ChainNode> getAncestors(ChainNode node) {
		List<ChainNode> chain = new ArrayList<ChainNode>();
		for (ChainNode n = node; n != null; n = n.parent)
			chain.add(n);
		Collections.reverse(chain);
		return chain;
	}

	private static Cell[] cellsOf(List<ChainNode> targets) {
		LinkedHashSet<Cell> cells = new LinkedHashSet<Cell>();
		for (ChainNode target : targets)
			for (ChainNode n = target; n != null; n = n.parent)
				cells.add(n.cell);
		return cells.toArray(new Cell[0]);
	}

	private static Map<Cell, BitSet> startsOf(List<ChainNode> targets) {
		Map<Cell, BitSet> starts = new LinkedHashMap<Cell, BitSet>();
		for (ChainNode target : targets) {
			ChainNode n = target;
			while (n.parent != null)
				n = n.parent;
			if (!starts.containsKey(n.cell))
				starts.put(n.cell, new BitSet(10));
			starts.get(n.cell).set(n.value);
		}
		return starts;
	}
}
