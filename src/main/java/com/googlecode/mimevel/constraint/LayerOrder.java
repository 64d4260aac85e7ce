package com.googlecode.mimevel.constraint;

/**
 * Gives each box a layer so that boxes sharing an edge never share a layer: each box in turn takes
 * the lowest layer its earlier neighbours leave free (standard boxes come out as a checkerboard).
 */
public class LayerOrder {

	public int[] compute(Puzzle p) {
		int size = p.getSize();
		boolean[][] touching = new boolean[size][size];
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				int a = p.getAreaIndex(r, c);
				if (r + 1 < size)
					touch(touching, a, p.getAreaIndex(r + 1, c));
				if (c + 1 < size)
					touch(touching, a, p.getAreaIndex(r, c + 1));
			}
		}

		int[] layers = new int[size];
		for (int a = 0; a < size; a++) {
			int layer = 0;
			while (isTaken(touching, layers, a, layer))
				layer++;
			layers[a] = layer;
		}
		return layers;
	}

	private static boolean isTaken(boolean[][] touching, int[] layers, int a, int layer) {
		for (int b = 0; b < a; b++)
			if (touching[a][b] && layers[b] == layer)
				return true;
		return false;
	}

	private static void touch(boolean[][] touching, int a, int b) {
		if (a != b)
			touching[a][b] = touching[b][a] = true;
	}
}
