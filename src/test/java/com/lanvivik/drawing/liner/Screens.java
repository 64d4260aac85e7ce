package com.lanvivik.drawing.liner;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvivik.drawing.liner.screens.BaseScreen;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts the line game with saved progress, and reads a screen's parts by their field names. */
public final class Screens {
    private Screens() {
    }

    /** The saved settings a player would have before this start (Boolean or Long values, by key). */
    public static SharedPreferences.Editor saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("liner", Context.MODE_PRIVATE).edit();
    }

    /** Starts the game (consent given earlier) and waits for the first screen after the splash. */
    public static GameHarness start(BaseScreen.ScreenType first) {
        saved().putBoolean("granted_consent", true).commit();
        GameHarness game = GameHarness.launch();
        if (!game.untilScreen(first, 900)) {
            throw new AssertionError("no " + first + ", at " + game.screen().getScreenType());
        }
        return game;
    }

    @SuppressWarnings("unchecked")
    public static <T> T part(Object screen, String name) {
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(screen);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
