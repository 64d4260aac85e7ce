/*
 * Maps placement names to integer chances or banner position codes.
 */
package com.lanvivik.drawing.liner.ads;

import java.util.HashMap;

public class ChanceMap extends HashMap<String, Integer>{

	private static final long serialVersionUID = -3146777671352007913L;

}
