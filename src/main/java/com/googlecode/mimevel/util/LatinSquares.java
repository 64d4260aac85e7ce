package com.googlecode.mimevel.util;

/**
 * The standard box layout: the box index of every cell, boxes numbered row by row. A grid of size
 * n has boxes of h rows by n / h columns, h being the largest divisor of n not above its square root.
 */
public class LatinSquares {

	public static int[][] create(int size) {
		int h = (int) Math.sqrt(size);
		while (size % h != 0)
			h--;
		int w = size / h;
		int[][] boxes = new int[size][size];
		for (int r = 0; r < size; r++)
			for (int c = 0; c < size; c++)
				boxes[r][c] = (r / h) * h + c / w;
		return boxes;
	}
}
