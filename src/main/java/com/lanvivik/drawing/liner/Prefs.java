package com.lanvivik.drawing.liner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's saved settings and progress, one libGDX Preferences file. Every number is kept as
 * a long, so a key written as an int reads back as a long and the other way round. A missing
 * boolean reads false, a missing string "", a missing number -1. Each write is flushed.
 */
public class Prefs {
    public static final String NAME = "liner";
    private static Preferences prefs;

    public Prefs() {
        prefs = Gdx.app.getPreferences(NAME);
    }

    public static boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs.putString(key, value);
        prefs.flush();
    }

    public static long getLong(String key) {
        return prefs.getLong(key, -1L);
    }

    public static void putLong(String key, long value) {
        prefs.putLong(key, value);
        prefs.flush();
    }

    public static long getNumber(String key) {
        return getLong(key);
    }

    public static void putNumber(String key, long value) {
        putLong(key, value);
    }

    public static void putInt(String key, int value) {
        putLong(key, value);
    }

    public static long get(String key) {
        return getLong(key);
    }

    public static long getValue(String key) {
        return getLong(key);
    }

    /** A Boolean, a String or a number (kept as a long). */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            putLong(key, ((Number) value).longValue());
        } else {
            putString(key, String.valueOf(value));
        }
    }

    public static void setValue(String key, Object value) {
        put(key, value);
    }

    public static boolean isRated() {
        return getBoolean("rated");
    }

    public static void setRated(boolean rated) {
        putBoolean("rated", rated);
    }

    /**
     * The hint coins held. A new install starts with 2, the balance that GameSettings.setInitialHint
     * replaces with the server's initial count.
     */
    public static long loadCoins() {
        return hasKey("coins") ? Math.max(0L, getLong("coins")) : 2L;
    }

    public static void saveCoins(int coins) {
        putLong("coins", coins);
    }
}
