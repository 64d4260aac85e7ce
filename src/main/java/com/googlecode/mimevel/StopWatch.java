/*
 * Counts elapsed milliseconds of wall-clock time and reports the value to a listener; the count
 * can be paused, resumed, reset or overwritten. While running, a Handler message chain reports
 * just after each whole second of elapsed time, and stop and reset cut the chain and send one last
 * value. When running, the time is derived from startTime and the clock; when stopped, it is held
 * in the elapsed field.
 */
package com.googlecode.mimevel;

import android.os.Handler;
import android.os.Message;

/**
 * Implements a stop watch that counts up. While running it generates ticks shortly after every full second so that
 * the time displayed to the user changes regularly.
 */
public class StopWatch {
    private static final String TAG = StopWatch.class.getName();
    final TickListener listener;
    private boolean running = false;
    private long startTime;
    private long elapsed = 0;

    /**
     * Constructs a stop watch that reports its ticks to the specified listener.
     */
    public StopWatch(TickListener listener) {
        this.listener = listener;
    }

    private void scheduleTick() {
        // Dropping any pending tick first keeps a single chain alive.
        handler.removeMessages(MSG_TICK);

        // tick reports the time at once and returns it, so the delay reaches the next whole
        // second; e.g. 2350 ms gives 1000 - 350 + 10 = 660, so the next tick lands near 3010 ms.
        final int delay = 1000 - (int) (tick() % 1000) + TICK_DELAY_OFFSET;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), delay);
    }

    private void cancelTick() {
        handler.removeMessages(MSG_TICK);
        // The final report lets the listener show the value the watch stopped at or was reset to.
        tick();
    }

    private long tick() {
        final long elapsed = getElapsed();
        listener.onTick(elapsed);
        return elapsed;
    }

    public void reset() {
        running = false;
        elapsed = 0;
        cancelTick();
    }

    public void setElapsed(long elapsed) {
        // While running, shifting startTime makes the new value continue counting from now.
        if (running)
            startTime = System.currentTimeMillis() - elapsed;
        else
            this.elapsed = elapsed;
        tick();
    }

    public void start() {
        if (!running) {
            startTime = System.currentTimeMillis() - elapsed;
            running = true;
            scheduleTick();
        }
    }

    public void stop() {
        if (running) {
            elapsed = System.currentTimeMillis() - startTime;
            running = false;
            cancelTick();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public long getElapsed() {
        return running ? System.currentTimeMillis() - startTime : elapsed;
    }

    @Override
    public String toString() {
        return (running ? "R:" : "S:") + getElapsed();
    }

    private static final int MSG_TICK = 0;
    private static final int TICK_DELAY_OFFSET = 10;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick schedules the next one, so the chain runs until removeMessages clears
                // it.
                case MSG_TICK: {
                    /// next tick shortly after the next full second
                    final int delay = 1000 - (int) (tick() % 1000) + TICK_DELAY_OFFSET;
                    StopWatch.this.handler.sendMessageDelayed(StopWatch.this.handler.obtainMessage(MSG_TICK), delay);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
