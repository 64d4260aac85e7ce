/*
 * Each constant holds fifteen ARGB colours in a fixed order, and apply copies them into a
 * DefaultTheme.Builder, overwriting the colours it held before.
 */
package com.googlecode.mimevel;

/**
 * Colour schemes of the board, saved by name under the "color_theme" setting.
 */
public enum ColorTheme {
	/**
	 * The values follow the order apply reads them in: background, area, region, clue, value,
	 * candidate, lines, thin lines, mark, two highlights, conflict, hint, solved and paused.
	 */
	ZEN_GARDEN(0xFFF7F3E8, 0xFFCFE3C4, 0xFFD8C9A3, 0xFF2F3B2F, 0xFF2E6DB4, 0xFF7A7F6A,
			0xFF2F3B2F, 0xFFA9A58F, 0xFFF3D98B, 0x80A3C586, 0x40A3C586, 0xFFC0392B, 0xFFE0A030,
			0x3066BB6A, 0xFFB8B2A0),
	CLASSIC(0xFFFFFFFF, 0xFFC9DDF2, 0xFFE3EAF2, 0xFF000000, 0xFF1F4E99, 0xFF666666,
			0xFF000000, 0xFFAAAAAA, 0xFFFFE082, 0x8090CAF9, 0x4090CAF9, 0xFFD32F2F, 0xFFFFA000,
			0x3043A047, 0xFFBDBDBD);

	private final int[] colors;

	/**
	 * The varargs array needs at least fifteen entries, else apply throws
	 * ArrayIndexOutOfBoundsException.
	 */
	ColorTheme(int... colors) {
		this.colors = colors;
	}

	void apply(DefaultTheme.Builder builder) {
		builder.backgroundColor = colors[0];
		builder.areaColor = colors[1];
		builder.regionColor = colors[2];
		builder.clueColor = colors[3];
		builder.valueColor = colors[4];
		builder.candidateColor = colors[5];
		builder.lineColor = colors[6];
		builder.thinLineColor = colors[7];
		builder.markColor = colors[8];
		builder.solvedHighlightColor = colors[9];
		builder.candidateHighlightColor = colors[10];
		builder.conflictColor = colors[11];
		builder.hintColor = colors[12];
		builder.solvedColor = colors[13];
		builder.pausedColor = colors[14];
	}
}
