package com.lanvivik.drawing.liner.util;

import com.lanvivik.drawing.liner.Logger;

import java.util.Random;

public class GameUtils {
    /** The game's shared random source. */
    public static Random getRandom() {
        return Logger.random();
    }
}
