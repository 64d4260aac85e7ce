/*
 * Callback that receives a time in milliseconds on each tick.
 */
package com.googlecode.mimevel;

public interface TickListener {
	void onTick(long elapsedTimeMillis);
}
