/*
 * Drives the game through a harness from a saved resume point. start() writes the resume pack and
 * level, the coins and any tuned long settings to preferences, then launches on the game screen
 * and runs 30 frames. Hints cost one coin unless ads are removed; with no coins, the hint button
 * opens the rewarded-video screen, and the ad test flags decide how that video ends. The settings
 * singleton, the set of loaded videos, the reward flag and the store's owned purchases are static
 * and outlive each test. For that reason @Before resets them and @After restores the flags, clears
 * the purchases and stops the game.
 */
package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.billing.BillingHelper;
import com.lanvivik.drawing.liner.calendar.BonusAdBanner;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.model.HintActor;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Set;

/**
 * Hints, coins, rewarded videos and the bonus button, played from the game's start: a later launch
 * resumes pack 2's level 20 (seven connectors) with the coins held and the values the server tuned.
 * The ad network (the MoPub stand-in) fills every request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GameplayHintTest {
    /**
     * Set by start(), which every test calls first; leave() stops it.
     */
    private GameHarness game;
    private GameplayScreen level;

    @Before
    public void freshInstall() throws ReflectiveOperationException {
        // The JVM outlives one test: drop what the last one left in static state.
        Field settings = GameSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        // Nulling the static instance drops any settings object the last test built.
        settings.set(null, null);
        Field videos = MoPubRewardedVideos.class.getDeclaredField("loaded");
        videos.setAccessible(true);
        ((Set<?>) videos.get(null)).clear();
        // With testFill on, every ad request fills.
        GameApp.rewardPending = false;
        MoPub.testFill = true;
        storeForgets();
    }

    @After
    public void leave() throws ReflectiveOperationException {
        MoPub.testFill = false;
        MoPub.testCloseEarly = false;
        storeForgets();
        game.stop();
    }

    private static void storeForgets() throws ReflectiveOperationException {
        Field owned = BillingHelper.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Collection<?>) owned.get(null)).clear();
    }

    @Test
    public void aHintShowsTheNextFiveConnectorsForOneCoin() {
        start(3);
        game.tap(level.hintBadge);

        // One coin is spent: 3 becomes 2.
        assertEquals(2, Prefs.loadCoins());
        // The animator is a child of the board, so its parent is the board being played.
        Board board = (Board) level.chainAnimator.getParent();
        Array<HintActor> chain = new Array<>();
        // The expected chain is the first connector's start dot, then the end dots of connectors 0
        // to 4: six dots for five lines.
        chain.add(board.getConnectors().get(0).getFirst());
        for (int i = 0; i < 5; i++) {
            chain.add(board.getConnectors().get(i).getSecond());
        }
        assertEquals(chain, level.chainAnimator.getItems());

        // The next hint, once the hand has walked, draws those five and walks on from there.
        assertTrue(game.until(() -> level.chainAnimator.getActions().size == 0, 900));
        game.tap(level.hintBadge);
        assertEquals(1, Prefs.loadCoins());
        // After two hints, connectors 0 to 4 should be completed and 5 and 6 not; the new chain
        // runs from connector 5's start through the ends of 5 and 6.
        for (int i = 0; i < 7; i++) {
            assertEquals(i < 5, board.getConnectors().get(i).isCompleted());
        }
        chain.clear();
        chain.addAll(board.getConnectors().get(5).getFirst(), board.getConnectors().get(5).getSecond(),
                board.getConnectors().get(6).getSecond());
        assertEquals(chain, level.chainAnimator.getItems());
    }

    @Test
    public void withAdsRemovedAHintIsFree() {
        start(0);
        // Reports the remove-ads purchase so that purchaseRemoveAds finds it; two frames later the
        // game should be paused.
        BillingHelper.reportPurchaseInTest(GameApp.removeAdsSku);
        game.activity.purchaseRemoveAds();
        game.frames(2);
        assertTrue(game.game().paused);

        // With ads removed and zero coins, the hint should still show its six dots, with no screen
        // change and no coin taken.
        game.tap(level.hintBadge);
        assertSame(level, game.screen());
        assertEquals(6, level.chainAnimator.getItems().size);
        assertEquals(0, Prefs.loadCoins());
    }

    @Test
    public void outOfCoinsACompletedVideoPaysTheRewardedPrize() {
        // prize_rewarded is tuned to 3, so a completed video must add exactly 3 coins to the count
        // read at the offer.
        start(0, "prize_rewarded", 3);
        BonusAdBanner bonus = bonusButton();
        long before = offerVideo();
        // x == 5 is where the bonus button rests once it is fully in; it must arrive along with
        // the video offer.
        assertTrue("the bonus button comes with the video", game.until(() -> bonus.getX() == 5, 120));

        game.tapText(LocaleStrings.yesText);
        game.frames(2);
        assertSame(level, game.screen());
        assertEquals(before + 3, Prefs.loadCoins());
    }

    @Test
    public void aVideoClosedEarlyPaysNothing() {
        // Set before start, so the video closes before its reward and the coins must stay at the
        // count read at the offer.
        MoPub.testCloseEarly = true;
        start(0);
        long before = offerVideo();

        game.tapText(LocaleStrings.yesText);
        game.frames(2);
        assertSame(level, game.screen());
        assertEquals(before, Prefs.loadCoins());
    }

    @Test
    public void theBonusButtonComesAfterItsDelayCountsDownAndPaysItsPrize() {
        // The timings are tuned as longs, and prize_fairy is 4, so one tap on the button turns the
        // 5 coins held into 9.
        start(5, "fairy_show_time", 3000, "bonus_request_time", 1000, "bonus_show_time", 2000,
                "bonus_interval", 1000, "prize_fairy", 4);
        BonusAdBanner bonus = bonusButton();
        // Sixty frames in, the button is still off to the left, its right edge at or below 0.
        game.frames(60);
        assertTrue(bonus.getRight() <= 0);
        assertTrue("slides in", game.until(() -> bonus.getX() == 5, 300));
        assertTrue("slides out when its time is up", game.until(() -> bonus.getRight() <= 0, 300));
        assertTrue("comes again", game.until(() -> bonus.getX() == 5, 300));

        game.tap(bonus);
        game.frames(2);
        assertEquals(9, Prefs.loadCoins());
    }

    /** Taps the hint button with no coins left: the offer of a video opens. Returns the coins then held. */
    private long offerVideo() {
        // Once the coins are out, the bonus button asks for a video.
        assertTrue(game.until(() -> game.game().adManager.isRewardedReady(), 180));
        // With a video loaded and no coins left, the hint tap must open the rewarded offer screen.
        game.tap(level.hintBadge);
        assertEquals(BaseScreen.ScreenType.SHOW_REWARDED_SCREEN, game.screen().getScreenType());
        game.frames(60);
        // Read after the offer screen has run 60 frames; callers compare the later coins against
        // this value.
        return Prefs.loadCoins();
    }

    /** A later launch, consent given, with the coins held and the settings that the server tuned. */
    private void start(long coins, Object... tuned) {
        SharedPreferences.Editor prefs = Screens.saved().putLong("last_lp", 1).putLong("last_lv", 19)
                .putLong("coins", coins);
        // tuned is read as pairs: each even index a String key and the next an Integer. An odd
        // length throws ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
        for (int i = 0; i < tuned.length; i += 2) {
            prefs.putLong((String) tuned[i], (Integer) tuned[i + 1]);
        }
        prefs.commit();
        game = Screens.start(BaseScreen.ScreenType.GAME_SCREEN);
        // The first screen after launch must be the gameplay screen, or the cast throws.
        level = (GameplayScreen) game.screen();
        game.frames(30);
    }

    private BonusAdBanner bonusButton() {
        // Searches only the stage's top-level actors and returns the first BonusAdBanner found.
        for (Actor actor : level.stage.getActors()) {
            if (actor instanceof BonusAdBanner) {
                return (BonusAdBanner) actor;
            }
        }
        throw new AssertionError("no bonus button");
    }
}
