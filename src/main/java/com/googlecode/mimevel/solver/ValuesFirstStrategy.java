/*
 * Looks only at regions of exactly size cells. For each digit not placed there, it counts the open
 * cells that still allow it. The smallest count wins, with earlier regions and digits keeping
 * ties.
 */
package com.googlecode.mimevel.solver;

/**
 * Branches on the digit missing from a full region that has the fewest places left there, trying
 * each place.
 */
public class ValuesFirstStrategy implements Strategy {

	private final SolverState state;

	public ValuesFirstStrategy(SolverState state) {
		this.state = state;
	}

	@Override
	public int[][] nextMoves() {
		int[][] best = null;
		boolean open = false;
		for (int[] region : state.regions) {
			if (region.length != state.size)
				continue;
			for (int d = 0; d < state.size; d++) {
				int places = 0;
				boolean placed = false;
				for (int cell : region) {
					placed |= state.values[cell] == d;
					if (state.values[cell] == -1 && (state.candidates[cell] & (1 << d)) != 0)
						places++;
				}
				if (placed)
					continue;
				// Null is returned only when no full region misses any digit. A missing digit with
				// zero places gives an empty list, a dead end.
				open = true;
				if (best == null || places < best.length) {
					best = new int[places][];
					int k = 0;
					for (int cell : region)
						if (state.values[cell] == -1 && (state.candidates[cell] & (1 << d)) != 0)
							best[k++] = new int[] { cell, d };
				}
			}
		}
		return open ? best : null;
	}
}
