package com.lanvivik.drawing.liner.util;

import com.lanvivik.drawing.liner.Sound;

/** The game's sounds under the names the win screen uses. */
public class SoundManager extends Sound {
    public static final int SOUND_WIN = WIN;

    /** A button of the win screen was pressed. */
    public static void init() {
        playClick();
    }

    public static void playSound(int id) {
        play(id);
    }
}
