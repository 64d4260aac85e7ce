package com.lanvivik.drawing.liner;

import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.screens.BaseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The line game's start command: launches GameLauncher as a phone would and prints each screen
 * the game shows (its type and visible texts) while a user accepts the consent, draws the
 * tutorial's stroke, goes on to the next level, back to the pack list, opens a pack and its second
 * level, leaves, and launches the game again.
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
        if (game.screen().getScreenType() == BaseScreen.ScreenType.TUTORIAL_SCREEN) {
            Board board = game.field("levelGroup");
            game.solve(board, board.getConnectors().size);
            show("after the tutorial's stroke", game);
            game.tapText(LocaleStrings.continueText);
            show("after continue", game);
            game.back();
            show("back", game);
            game.back();
            show("back again", game);
            game.tapText(LocaleStrings.levelPackText + " 1");
            show("a pack opened", game);
            game.tapText("2");
            show("its second level", game);
        }
        game.stop();
        game = GameHarness.launch();
        show("later launch", game);
        game.stop();
    }

    /** Runs frames until the screen changes (past the splash screen) and the new one settles. */
    static void show(String when, GameHarness game) {
        BaseScreen before = game.screen();
        game.until(() -> game.screen() != before && game.screen().getScreenType() != BaseScreen.ScreenType.SPLASH_SCREEN, 600);
        game.frames(120);
        System.out.println(when + ": " + game.screen().getScreenType() + " " + game.texts());
    }
}
