/*
 * Checks that the open-every-day streak goes up once and sends its milestone event once. Saved
 * progress holds a streak count of 2 with a stored date two days back. The game is then started to
 * its game screen twice, and after each start the test reads the count and the analytics events
 * gathered in FlurryAgent.events.
 */
package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** GameApp.checkStreakRewards, as the screens call it when they show. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class OpenStreakTest {

    /**
     * Counts the gathered analytics events whose key equals the name, across the whole list since
     * it was last cleared.
     */
    private static long sent(String event) {
        return FlurryAgent.events.stream().filter(e -> e.getKey().equals(event)).count();
    }

    @Test
    public void theThirdDayInARowIsReportedOnce() {
        // The event list is static and outlives earlier tests, so it is emptied first or their
        // events would be counted here.
        FlurryAgent.events.clear();
        GregorianCalendar start = new GregorianCalendar();
        // The stored date is two days before today; with a stored count of 2, the first start is
        // expected to raise the count to 3.
        start.add(Calendar.DATE, -2);
        // Calendar.MONTH is zero-based and is stored as it is.
        Screens.saved().putBoolean("level_solved_0_0", true).putLong("count_sequence", 2)
                .putLong("daily_sequence_y", start.get(Calendar.YEAR))
                .putLong("daily_sequence_m", start.get(Calendar.MONTH))
                .putLong("daily_sequence_d", start.get(Calendar.DATE)).commit();
        GameHarness game = Screens.start(ScreenType.GAME_SCREEN);
        game.frames(30);
        assertEquals(3, Prefs.getLong("count_sequence"));
        assertEquals(1, sent("m_open_app_day_inrow_3"));
        game.stop();

        // A second start on the same day must leave the count at 3, send no second day-3 event and
        // send no day-5 event.
        game = Screens.start(ScreenType.GAME_SCREEN);
        game.frames(30);
        assertEquals(3, Prefs.getLong("count_sequence"));
        assertEquals(1, sent("m_open_app_day_inrow_3"));
        assertEquals(0, sent("m_open_app_day_inrow_5"));
    }
}
