package com.lanvivik.drawing.liner.util;

import com.lanvivik.drawing.liner.Prefs;

/** The game's saved settings under the name the win screen uses: the same store as Prefs. */
public class GamePrefs extends Prefs {
}
