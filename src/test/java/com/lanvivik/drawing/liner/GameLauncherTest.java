/*
 * Launches the game through GameHarness and checks where each launch lands. Most tests write
 * settings with GameHarness.pref before launching. Each then runs frames until a given screen type
 * shows, within a frame budget, and checks that screen's texts, one of its fields or its type. The
 * cases are a first launch through consent to the tutorial, resuming the last played level,
 * resuming past a solved level of pack 29, the settings menu and back, the menu on the HTML
 * platform, and a German device.
 */
package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The line game starts from GameLauncher as on a phone (G1) and speaks the device's language. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GameLauncherTest {

    @Test
    public void aFirstLaunchAsksForConsentAndThenStartsTheTutorial() {
        // No game server answers, so the game takes GDPR to apply and asks.
        System.clearProperty(servers.GameServer.PROPERTY);
        // launch clears GameSettings' singleton by reflection, so nothing from an earlier test's
        // launch carries over.
        GameHarness game = GameHarness.launch();
        // 600 frames at 16 ms each are about 9.6 s of the Android clock.
        assertTrue(game.untilScreen(ScreenType.CONSENT_SCREEN, 600));
        // The platform's start-up ran: the install has its id.
        assertEquals(50, GameApp.guid.length());
        // The texts come from the English strings file (which spells this one right).
        assertEquals("Coming soon", LocaleStrings.comingSoonText);
        game.frames(120);
        game.tapText(LocaleStrings.acceptText);
        assertTrue(game.untilScreen(ScreenType.TUTORIAL_SCREEN, 300));
        assertTrue(game.texts().contains("Welcome to Liner!"));
    }

    @Test
    public void aLaterLaunchOpensTheLastPlayedLevel() {
        GameHarness.pref("granted_consent", true);
        GameHarness.pref("last_lp", 0);
        // pref stores integers as longs; pack 0, level 5 comes back as indexes 0 and 5.
        GameHarness.pref("last_lv", 5);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 600));
        LevelInfo level = game.field("levelInfo");
        assertEquals(0, level.getPackIndex());
        assertEquals(5, level.getLevelIndex());
    }

    @Test
    public void aLaunchAfterTheLastPacksLastLevelOpensALevelOfThatPack() {
        GameHarness.pref("granted_consent", true);
        for (int pack = 1; pack <= 30; pack++) {
            GameHarness.pref("levelpack_open_" + pack, true);
        }
        // Every pack from 1 to 30 is opened and the last played level, 29/25, is already solved;
        // the launch still stays in pack 29.
        GameHarness.pref("level_solved_29_25", true);
        GameHarness.pref("last_lp", 29);
        GameHarness.pref("last_lv", 25);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 600));
        assertEquals(29, game.<LevelInfo>field("levelInfo").getPackIndex());
    }

    @Test
    public void theMenuOpensTheSettingsAndDoneGoesBackToTheGame() {
        GameHarness.pref("granted_consent", true);
        GameHarness.pref("last_lp", 0);
        GameHarness.pref("last_lv", 5);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 600));
        game.frames(60);
        // Kept so that assertSame can show that coming back from the settings reuses this board
        // rather than building another.
        Object board = game.field("board");
        game.tap(game.<Actor>field("menuButton"));
        assertTrue(game.untilScreen(ScreenType.SETTINGS_ANDROID_SCREEN, 60));
        assertTrue(game.texts().containsAll(java.util.Arrays.asList(LocaleStrings.writeReviewText, LocaleStrings.contactUsText)));
        game.frames(30);
        game.tapText(LocaleStrings.doneText);
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 60));
        assertSame(board, game.field("board"));
    }

    @Test
    public void theMenuOnTheHtmlPlatformOpensNothing() {
        GameHarness.pref("granted_consent", true);
        GameHarness.pref("last_lp", 0);
        GameHarness.pref("last_lv", 5);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(ScreenType.GAME_SCREEN, 600));
        // Set only once the game screen shows; platform is static, so finally puts ANDROID back
        // for later tests.
        GameApp.platform = GameApp.Platform.HTML;
        try {
            game.game().openMenu(game.screen(), 0, 0);
            assertEquals(ScreenType.GAME_SCREEN, game.screen().getScreenType());
        } finally {
            GameApp.platform = GameApp.Platform.ANDROID;
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aGermanPhoneShowsTheGermanTexts() {
        System.clearProperty(servers.GameServer.PROPERTY);
        GameHarness game = GameHarness.launch();
        assertTrue(game.untilScreen(ScreenType.CONSENT_SCREEN, 600));
        game.frames(60);
        assertTrue(game.texts().toString(), game.texts().contains("Willkommen in unserer App!"));
    }
}
