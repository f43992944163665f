package com.brimeno.shoot.engine.timer;

import com.brimeno.shoot.engine.GameEngine;

/**
 * Daemon thread that sleeps until the engine is disposed.
 *
 */
final class TimerThread implements Runnable {
	@SuppressWarnings("unused")
	private TimerManager manager;

	/**
	 * The manager is not stored here.
	 */
	TimerThread(TimerManager manager) {
		super();
	}
	
	/**
	 * Run timer thread.
	 */
	@Override
	public final void run() {
		// Sleeping never ends unless interrupted, so the loop re-checks disposal only on
		// interrupt.
		while(!GameEngine.getInstance().isDisposed()) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch(Exception e) {}
		}
	}

}
