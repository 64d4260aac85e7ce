/*
 * Opens the settings from a level's menu button on each platform layout and checks what each item
 * does. level() marks level 0 of pack 0 solved, launches on the game screen and runs 60 frames.
 * openMenu taps the menu, expects the given settings screen type with the level beneath it, and
 * returns that level. Debug mode, the tablet flag and the store's owned purchases are static and
 * are reset after each test. The platform is set before openMenu so that the intended layout
 * opens.
 */
package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.billing.BillingHelper;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings the menu button of a level opens, on each platform's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class SettingsScreenTest {

    /**
     * Resets the statics these tests change: debug mode, the tablet flag and the owned purchases.
     */
    @After
    public void phoneAgain() throws ReflectiveOperationException {
        GameApp.debugMode = false;
        AppConfig.tablet = false;
        // The store stand-in remembers purchases for the whole run: later tests start unpaid.
        java.lang.reflect.Field owned = BillingHelper.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((java.util.List<?>) owned.get(null)).clear();
    }

    private static GameHarness level() {
        Screens.saved().putBoolean("level_solved_0_0", true).commit();
        GameHarness game = Screens.start(ScreenType.GAME_SCREEN);
        game.frames(60);
        return game;
    }

    private static BaseScreen openMenu(GameHarness game, ScreenType settings) {
        BaseScreen level = game.screen();
        game.tap((Actor) Screens.part(level, "menuButton"));
        game.frames(30);
        assertEquals(settings, game.screen().getScreenType());
        assertSame(level, game.screen().previousScreen);
        return level;
    }

    private static Intent tapped(GameHarness game, String item) {
        game.tapText(item);
        // Returns the next started activity from Robolectric's queue, so each item's intent is
        // read right after its own tap.
        return Shadows.shadowOf(game.activity).getNextStartedActivity();
    }

    @Test
    public void theAndroidSettingsOpenOverTheLevelAndEachItemActs() {
        GameHarness game = level();
        // Debug mode is turned on before the menu opens, so the fast-level switch is expected in
        // it.
        GameApp.debugMode = true;
        BaseScreen level = openMenu(game, ScreenType.SETTINGS_ANDROID_SCREEN);

        Intent review = tapped(game, LocaleStrings.writeReviewText);
        assertEquals("market://details?id=" + game.activity.getPackageName(), review.getDataString());
        // Contact us should start an intent that wraps the mail intent in EXTRA_INTENT, with the
        // support subject set.
        Intent mail = tapped(game, LocaleStrings.contactUsText).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Draw Single Stroke Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Intent.ACTION_VIEW, tapped(game, LocaleStrings.privacyPolicyText).getAction());
        assertEquals(Intent.ACTION_VIEW, tapped(game, LocaleStrings.termsOfUseText).getAction());

        // With the purchase reported first, tapping Remove Ads should pause the game and drop the
        // item from the list.
        BillingHelper.reportPurchaseInTest(GameApp.removeAdsSku);
        game.tapText(LocaleStrings.removeAdsText);
        game.frames(2);
        assertTrue(game.game().paused);
        assertFalse(game.texts().contains(LocaleStrings.removeAdsText));
        // Restore hands the store's purchases back, as on a new install.
        game.game().paused = false;
        game.tapText(LocaleStrings.restorePurchasesText);
        game.frames(2);
        assertTrue(game.game().paused);

        // The switch label shows its current state; tapping OFF should turn it on and store debug
        // as true.
        game.tapText("fast level OFF");
        assertTrue(Prefs.getBoolean("debug"));
        game.tapText(LocaleStrings.doneText);
        assertSame(level, game.screen());
        // When the menu opens again, the switch should read ON and the regular items should still
        // be listed.
        openMenu(game, ScreenType.SETTINGS_ANDROID_SCREEN);
        assertTrue(game.texts().contains("fast level ON"));
        assertTrue(game.texts().contains(LocaleStrings.contactUsText));
    }

    @Test
    public void theTabletPopoverAndThePhonePageOpenWithTheirDebugSwitches() {
        GameHarness game = level();
        // DESKTOP is expected to open the tablet popover, SETTINGS_IPAD_SCREEN.
        GameApp.platform = GameApp.Platform.DESKTOP;
        GameApp.debugMode = true;
        BaseScreen level = openMenu(game, ScreenType.SETTINGS_IPAD_SCREEN);
        game.tapText("fast level OFF");
        assertTrue(Prefs.getBoolean("debug"));
        assertTrue(game.texts().contains("fast level ON"));
        // The language item shows the first locale; tapping it should store 1 under _locale.
        game.tapText("language " + LocaleStrings.LOCALES[0]);
        assertEquals(1, Prefs.getLong("_locale"));
        // A touch beside the popover closes it; it opens again whole.
        game.tap(10, BaseScreen.worldHeight - 10);
        assertSame(level, game.screen());
        openMenu(game, ScreenType.SETTINGS_IPAD_SCREEN);
        assertTrue(game.texts().contains(LocaleStrings.contactUsText));
        // Back closes the reopened popover before the board is tapped.
        game.screen().onBackPressed();

        // Fast levels on: a tap on the board wins.
        game.tap((Actor) Screens.part(level, "board"));
        // With fast levels on, one tap on the board must reach the win screen within 10 frames.
        assertTrue(game.untilScreen(ScreenType.WIN_SCREEN, 10));
        // Stops the first launch before a second one in the same test.
        game.stop();

        game = level();
        // IPHONE with the tablet flag off is expected to open the phone page, SETTINGS_IOS_SCREEN.
        GameApp.platform = GameApp.Platform.IPHONE;
        AppConfig.tablet = false;
        GameApp.debugMode = true;
        level = openMenu(game, ScreenType.SETTINGS_IOS_SCREEN);
        assertTrue(game.texts().contains(LocaleStrings.restorePurchasesText));
        // Debug is still stored as on from the first half, so the switch reads ON and this tap
        // should turn it off.
        game.tapText("fast level ON");
        assertFalse(Prefs.getBoolean("debug"));
        game.tapText(LocaleStrings.doneText);
        assertSame(level, game.screen());
        openMenu(game, ScreenType.SETTINGS_IOS_SCREEN);
        assertTrue(game.texts().contains("fast level OFF"));
    }
}
