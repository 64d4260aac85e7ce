/*
 * Tests the daily challenge calendar by starting the game with saved solved levels, tapping the
 * level's calendar button and walking through the months. It also covers a level button's badge
 * and the hint hand's repeating chain. Private parts of screens and views are read with
 * Screens.part, and days checks that each shown month lists every one of its days exactly once.
 * Tests change the default locale, and restoreLocale puts it back after each one.
 */
package com.lanvivik.drawing.liner.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.model.HintActor;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The daily challenge calendar, opened from a level's calendar button as a player would; the calendar package's other parts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class MonthViewTest {
    /**
     * Captured when the test object is built, so the locale a test sets can be undone afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Months are counted from 1000 for the first month of the base year, plus 12 per year and
     * Calendar's zero-based month; MONTH 2 of the year after the base gives 1000 + 12 + 2 = 1014.
     */
    private static int monthIndex(Calendar date) {
        return 1000 + (date.get(Calendar.YEAR) - 2018) * 12 + date.get(Calendar.MONTH);
    }

    /** The day numbers the calendar shows, checked to be 1 to the month's length, once each. */
    private static Array<MonthView.DayCell> days(MonthView view) {
        // shown is indexed by day number from 1 to 31; slot 0 is unused.
        Array<MonthView.DayCell> days = Screens.part(view, "days");
        GregorianCalendar month = new GregorianCalendar(view.getSelectedDate().year, view.getSelectedDate().month, 1);
        boolean[] shown = new boolean[32];
        for (MonthView.DayCell day : days) {
            shown[Integer.parseInt(day.getText().toString())] = true;
        }
        for (int d = 1; d <= 31; d++) {
            // Every day up to the month's actual length must be shown and none past it; for a
            // 28-day month, 1 to 28 are shown and 29 to 31 are not.
            assertEquals(view.getTitle() + " day " + d, d <= month.getActualMaximum(Calendar.DATE), shown[d]);
        }
        return days;
    }

    @Test
    public void theCalendarRunsFromTheCutoffToTodayWithEveryDaySolvedDaysAndTodayPlayable() {
        // Weeks start on Monday here and the first week needs four days: the calendar keeps its own Sunday rows.
        Locale.setDefault(Locale.GERMANY);
        GregorianCalendar today = new GregorianCalendar();
        GregorianCalendar lastMonth = new GregorianCalendar();
        lastMonth.add(Calendar.MONTH, -1);
        // Daily levels are saved as level_solved_<month index>_<day - 1>: here day 1 of this month
        // and every day of last month.
        SharedPreferences.Editor saved = Screens.saved().putBoolean("level_solved_0_0", true)
                .putBoolean("level_solved_" + monthIndex(today) + "_0", true);
        for (int d = 0; d < lastMonth.getActualMaximum(Calendar.DATE); d++) {
            saved.putBoolean("level_solved_" + monthIndex(lastMonth) + "_" + d, true);
        }
        saved.commit();
        GameHarness game = Screens.start(ScreenType.GAME_SCREEN);
        game.frames(60);
        // The level's calendar button wears a badge while today's challenge is open.
        TodayMarker button = Screens.part(game.screen(), "challengeMarker");
        // The marker is expected unless today is the 1st, since day 1 is the only day saved as
        // solved this month.
        assertEquals(today.get(Calendar.DATE) != 1, ((Actor) Screens.part(button, "marker")).hasParent());
        game.tap(button);
        assertEquals(ScreenType.DAILY_CHALLENGE, game.screen().getScreenType());
        BaseScreen daily = game.screen();
        MonthView view = Screens.part(daily, "calendarModel");
        Actor prev = Screens.part(daily, "prevButton"), next = Screens.part(daily, "nextButton");
        Actor badge = Screens.part(daily, "dayImage");

        // This month: today chosen, day 1 marked solved, the days after today closed, no later month.
        assertTrue(game.texts().contains(LocaleStrings.monthNames[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR)));
        assertEquals(today.get(Calendar.DATE), view.getSelectedDate().day);
        for (MonthView.DayCell day : days(view)) {
            int number = Integer.parseInt(day.getText().toString());
            // isLocked holds only for day 1, the day saved as solved, and only days after today
            // are CLOSE.
            assertEquals(number == 1, day.isLocked());
            assertEquals(number > today.get(Calendar.DATE), day.state == MonthView.DayState.CLOSE);
        }
        assertTrue(prev.isVisible());
        // next is hidden because the current month is the last one shown.
        assertFalse(next.isVisible());

        // Last month, all solved: its badge lights up; the way forward is back.
        game.tap(prev.getParent());
        assertEquals(monthIndex(lastMonth), view.getMonthIndex());
        assertTrue(view.isChallengeSolved());
        // The badge is fully opaque for a fully solved month and goes back to alpha 0.2 for this
        // month, where only day 1 is solved.
        assertEquals(1f, badge.getColor().a, 0);
        assertTrue(next.isVisible());
        game.tap(next.getParent());
        assertEquals(monthIndex(today), view.getMonthIndex());
        assertEquals(0.2f, badge.getColor().a, 0.001f);

        // Its menu button opens the settings over it.
        game.tap((Actor) Screens.part(daily, "menuButton"));
        assertEquals(ScreenType.SETTINGS_ANDROID_SCREEN, game.screen().getScreenType());
        game.screen().onBackPressed();
        assertEquals(daily, game.screen());

        // Today's level plays as a daily level.
        game.tapText(LocaleStrings.playText);
        game.until(() -> game.screen().getScreenType() != ScreenType.DAILY_CHALLENGE, 10);
        // The game screen may lie under another screen once play starts, so previousScreen is used
        // when the top screen is not GAME_SCREEN.
        BaseScreen play = game.screen().getScreenType() == ScreenType.GAME_SCREEN ? game.screen() : game.screen().previousScreen;
        LevelInfo level = Screens.part(play, "levelInfo");
        assertTrue(level.isDaily());
        assertEquals(monthIndex(today), level.getPack());
        // Today's level uses the month index as its pack and today's day minus 1 as its level,
        // matching the save keys above.
        assertEquals(today.get(Calendar.DATE) - 1, level.getLevel());

        // Every month back to the cutoff (January 2018) shows all its days.
        daily = new com.lanvivik.drawing.liner.screens.DailyChallengeScreen(game.game(), -1, -1);
        view = Screens.part(daily, "calendarModel");
        while (!view.isPrevDisabled()) {
            view.showPrev();
            days(view);
        }
        assertEquals(1000, view.getMonthIndex());
    }

    @Test
    public void aLevelHighlightedAgainShowsItsBadgeAgain() {
        Screens.saved().putBoolean("level_solved_0_0", true).commit();
        GameHarness game = Screens.start(ScreenType.GAME_SCREEN);
        LevelButton button = new LevelButton(game.game(), 0, 1);
        // Highlight on, off, then on again: the badge must be attached after the second on.
        button.setHighlighted(true);
        button.setHighlighted(false);
        button.setHighlighted(true);
        assertTrue(((Actor) Screens.part(button, "badge")).hasParent());
    }

    @Test
    public void aRepeatingChainStartsEachRoundAtItsFirstDot() {
        Screens.saved().putBoolean("level_solved_0_0", true).commit();
        GameHarness game = Screens.start(ScreenType.GAME_SCREEN);
        Array<HintActor> dots = new Array<>();
        dots.add(new HintActor(game.game(), 100, 100, "1"));
        dots.add(new HintActor(game.game(), 400, 300, "2"));
        LineChainAnimator hand = new LineChainAnimator(game.game());
        hand.playChain(dots, true);
        // A round takes 11.5 s; the next one waits 3 s before it shows.
        for (int i = 0; i < 130; i++) {
            hand.act(0.1f);
        }
        // 130 steps of 0.1 s make 13 s, that is one 11.5 s round plus 1.5 s of the 3 s wait, so
        // the hand rests at the first dot's y of 100.
        assertEquals(100, hand.getY(Align.bottom), 0.01f);
    }
}
