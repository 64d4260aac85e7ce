/*
 * Seeds saved preferences so that yesterday's bonus counts as already taken, then launches on the
 * daily screen and expects one coin to be added, taking 3 to 4, before any frame runs. Tapping OK
 * should return to the game screen that sat beneath it. A second launch on the same day must open
 * on the game screen with the coins still at 4.
 */
package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class DailyBonusScreenTest {

    @Test
    public void theFirstOpenOfADayPaysTheBonusOnce() {
        GregorianCalendar yesterday = new GregorianCalendar();
        // Adding -1 to the date rolls back across month and year boundaries, so the stored year,
        // month and day always name the day before.
        yesterday.add(Calendar.DATE, -1);
        Screens.saved().putBoolean("level_solved_0_0", true).putLong("coins", 3)
                .putLong("daily_bonus_y", yesterday.get(Calendar.YEAR))
                .putLong("daily_bonus_m", yesterday.get(Calendar.MONTH))
                .putLong("daily_bonus_d", yesterday.get(Calendar.DATE)).commit();
        GameHarness game = Screens.start(ScreenType.DAILY_SCREEN);
        BaseScreen level = game.screen().previousScreen;
        assertEquals(ScreenType.GAME_SCREEN, level.getScreenType());
        // The coin must already be paid once the screen has started, before any frame runs.
        assertEquals(4, Prefs.loadCoins());
        game.frames(60);
        assertTrue(game.texts().contains(LocaleStrings.dailyBonusText));
        game.tapText(LocaleStrings.okText);
        assertSame(level, game.screen());
        game.stop();

        // Later the same day: no bonus.
        game = Screens.start(ScreenType.GAME_SCREEN);
        // With today's bonus taken, the second launch should stay on the game screen and pay
        // nothing.
        game.frames(30);
        assertEquals(ScreenType.GAME_SCREEN, game.screen().getScreenType());
        assertEquals(4, Prefs.loadCoins());
    }
}
