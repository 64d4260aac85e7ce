/*
 * Three hint settings; Theme.getHighlightMode reports which one applies.
 */
package com.googlecode.mimevel;

public enum HintMode {
	NEVER,

	ONLY_SINGLE_VALUES,

	ALL_VALUES;
}
