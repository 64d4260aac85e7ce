package com.lanvivik.drawing.liner.util;

import com.lanvivik.drawing.liner.Sound;

public class ScreenHooks {
    /** An overlay is closed by its back button. */
    public static void onDismiss() {
        Sound.playClick();
    }
}
