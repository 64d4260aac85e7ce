package com.lanvivik.single.stroke.drawing.puzzle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host app's own preferences (flags and times such as the first start time), kept in one
 * SharedPreferences file.
 */
public class SharedPreUtil {

	public static final String FILE_NAME = "share_data";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A flag that was never written reads as true, so a flag such as "first" holds until it is
	 * cleared.
	 */
	public static boolean getBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, true);
	}

	/**
	 * Stores a Boolean or a Long under its own type; any other value is stored as its text.
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = preferences(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}
}
