package com.lanvivik.drawing.liner;

import com.badlogic.gdx.Gdx;

/**
 * The game's sound effects (assets/sounds/*.wav), loaded once the assets are in. Where the
 * device gives no audio the sounds are skipped.
 */
public class Sound {
    public static final int CLICK = 0, WIN = 1, HINT = 2, UNDO = 3, REWARD = 4, UNLOCK = 5;
    private static final String[] FILES = {"click", "win", "hint", "undo", "reward", "unlock"};
    private static com.badlogic.gdx.audio.Sound[] sounds;
    private static boolean started;

    public static void init(GameApp game) {
        release();
        started = false;
    }

    /** The assets are loaded: the sounds are read in and play from now on. */
    public static void loadSounds(GameApp game) {
        if (started) {
            return;
        }
        started = true;
        sounds = new com.badlogic.gdx.audio.Sound[FILES.length];
        try {
            for (int i = 0; i < FILES.length; i++) {
                sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sounds/" + FILES[i] + ".wav"));
            }
        } catch (Exception e) {
            Logger.log("no sound: " + e.getMessage());
            release();
        }
    }

    public static void play(int id) {
        if (sounds != null && sounds[id] != null) {
            sounds[id].play();
        }
    }

    public static void playClick() {
        play(CLICK);
    }

    public static void stop() {
        if (sounds != null) {
            for (com.badlogic.gdx.audio.Sound sound : sounds) {
                if (sound != null) {
                    sound.stop();
                }
            }
        }
    }

    public static void release() {
        if (sounds != null) {
            for (com.badlogic.gdx.audio.Sound sound : sounds) {
                if (sound != null) {
                    sound.dispose();
                }
            }
        }
        sounds = null;
    }
}
