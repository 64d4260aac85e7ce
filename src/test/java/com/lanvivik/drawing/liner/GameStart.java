package com.lanvivik.drawing.liner;

import com.lanvivik.drawing.liner.screens.BaseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The line game's start command: launches GameLauncher as a phone would, a first time and a
 * later time, and prints each screen the game shows (its type and visible texts).
 * Run with: mvn -B -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GameStart {

    @Test
    public void start() throws java.io.IOException {
        // The game's server and its ad-config server, stand-ins on loopback.
        servers.GameServer.start();
        servers.AdConfigServer.start();
        GameHarness game = GameHarness.launch();
        show("first launch", game);
        if (game.screen().getScreenType() == BaseScreen.ScreenType.CONSENT_SCREEN) {
            game.tapText(LocaleStrings.acceptText);
            show("after accept", game);
        }
        game.stop();
        game = GameHarness.launch();
        show("later launch", game);
        game.stop();
    }

    /** Runs frames until the splash screen has handed over and the new screen has settled. */
    static void show(String when, GameHarness game) {
        BaseScreen before = game.screen();
        game.until(() -> game.screen() != before && game.screen().getScreenType() != BaseScreen.ScreenType.SPLASH_SCREEN, 600);
        game.frames(60);
        System.out.println(when + ": " + game.screen().getScreenType() + " " + game.texts());
    }
}
