/*
 * Runs a StopWatch on the Robolectric main looper, collecting every value it reports, and checks
 * that ticks come while it runs, that stop keeps and reports the time, and that reset reports
 * zero.
 */
package com.googlecode.mimevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWatchTest {
    @Test
    public void countsUpTicksAndKeepsTimeWhenStopped() throws Exception {
        List<Long> ticks = new ArrayList<>();
        StopWatch watch = new StopWatch(ticks::add);
        // The time starts from 5000 ms, so every reading is that plus what has passed.
        watch.setElapsed(5000);
        watch.start();
        assertTrue(watch.isRunning());
        // 30 ms of real sleep lets wall time pass; idling 1100 ms of looper time then runs the
        // ticks due in that span.
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        assertTrue("a tick is scheduled after the next full second", ticks.size() >= 2);
        watch.stop();
        assertFalse(watch.isRunning());
        long kept = watch.getElapsed();
        // 5000 ms preset plus at least the 30 ms slept.
        assertTrue(kept >= 5030);
        // The last value reported matches the value kept after stop.
        assertEquals(kept, (long) ticks.get(ticks.size() - 1));
        watch.reset();
        assertEquals(0L, watch.getElapsed());
        assertEquals(0L, (long) ticks.get(ticks.size() - 1));
    }
}
