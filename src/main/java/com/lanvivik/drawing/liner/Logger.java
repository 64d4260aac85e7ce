package com.lanvivik.drawing.liner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

/**
 * The game's log, and small helpers: hashing, dp to pixels, screen capture and pixmap scaling,
 * one shared random source.
 */
public class Logger {
    public static final String TAG = "liner";
    private static final Random RANDOM = new Random();

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (Gdx.app != null) {
            Gdx.app.log(tag, String.valueOf(message));
        } else {
            System.out.println(tag + ": " + message);
        }
    }

    public static void error(String message) {
        if (Gdx.app != null) {
            Gdx.app.error(TAG, String.valueOf(message));
        } else {
            System.err.println(TAG + ": " + message);
        }
    }

    /** SHA-256 of the text, as 64 lower-case hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id that must not be sent as it is (limit ad tracking) goes out hashed. */
    public static String encode(String text) {
        return hash(text);
    }

    /** Density-independent pixels to screen pixels. */
    public static float scale(int dp) {
        return dp * Gdx.graphics.getDensity();
    }

    public static Pixmap scale(int width, int height, Pixmap source) {
        Pixmap scaled = new Pixmap(width, height, source.getFormat());
        scaled.setFilter(Pixmap.Filter.BiLinear);
        scaled.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, width, height);
        source.dispose();
        return scaled;
    }

    public static Pixmap resize(int width, int height, Pixmap source) {
        return scale(width, height, source);
    }

    /** The screen's pixels in a rectangle whose y counts from the top; flipY turns it upside down. */
    public static Pixmap capture(int x, int y, int width, int height, boolean flipY) {
        Pixmap pixmap = Pixmap.createFromFrameBuffer(x, Gdx.graphics.getBackBufferHeight() - y - height, width, height);
        if (!flipY) {
            // glReadPixels gives the rows bottom first.
            Pixmap upright = new Pixmap(width, height, pixmap.getFormat());
            for (int row = 0; row < height; row++) {
                upright.drawPixmap(pixmap, 0, row, width, 1, 0, height - 1 - row, width, 1);
            }
            pixmap.dispose();
            pixmap = upright;
        }
        return pixmap;
    }

    public static Pixmap captureScreen(int x, int y, int width, int height, boolean flipY) {
        return capture(x, y, width, height, flipY);
    }

    public static Random random() {
        return RANDOM;
    }
}
