package com.brimeno.shoot.engine.timer;

/**
 * Callback object for timer scheduling
 *
 */
public interface TimerCallback {
	/**
	 * Called from the update loop when a scheduled timer finishes.
	 */
	public void onTimerFinished(TimerEvent e);
}
