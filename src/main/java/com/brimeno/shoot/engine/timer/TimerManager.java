/*
 * Keeps the frame clock and a pool of named countdown timers. On each frame, update reads the
 * clock, computes the frame delta, moves timers queued by removeTimer into the pool and advances
 * every active timer. throttle sleeps off the rest of the frame in server mode and folds the time
 * since update into a running average. Timers are created or reused by id through schedule, and a
 * 200 ms countdown samples frame counts to compute fps. init must run before update, because it
 * creates that countdown.
 */
package com.brimeno.shoot.engine.timer;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.level.GameTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.util.Timer;

public final class TimerManager {
	
	/**
	 * Helps to assign ids to timers not explicitly assigned
	 */
	private static long nextTimerId;
	
	protected long currentTime = 0;
	
	private long lastTime = 0;
	
	private long frameDelta = 0;
	
	private long lastFrameTime = 0;
	
	/**
	 * Frame delta in seconds
	 */
	private float deltaSeconds;
	
	/**
	 * Time between frames based on desired fps, in nanos
	 */
	private long targetFrameNanos = 0;
	
	private long averageFrameTime = 0;
	
	private long averageLoopTime = 0;
	
	private long loopCount = 0;
	
	private GameConfig engine;
	
	private float fps = 0;
	
	private Countdown fpsTimer;
	
	private HashMap timersById;
	
	private List activeTimers;
	
	private ConcurrentLinkedQueue pendingRemovals;
	
	private List timerPool;
	
	private Thread[] daemonThreads;
	
	private Timer lwjglTimer;
	
	private boolean useLwjglClock = false;
	
	private GameTimer stats;
	
	public TimerManager() {
		this.timersById = new HashMap();
		this.activeTimers = new ArrayList();
		this.timerPool = new ArrayList();
		this.pendingRemovals = new ConcurrentLinkedQueue();
		// The counter is static, so constructing a manager restarts generated ids at __GEN_TIMER_0
		// for all managers.
		nextTimerId = 0;
		// Until the first measurement, getFps reports the configured target, or 100 when none is
		// set.
		if(GameConfig.getInstance().display.targetFPS > 0) {
			this.fps = GameConfig.getInstance().display.targetFPS;
		}
		else {
			this.fps = 100;
		}
		this.engine = GameConfig.getInstance();
		this.stats = new GameTimer(this);
	}
	
	/**
	 * Hand out stats object
	 */
	public final GameTimer getClock() {
		return this.stats;
	}
	
	public final void resetLoopStats() {
		this.averageLoopTime = 0;
		this.loopCount = 0;
	}
	
	@SuppressWarnings("unused")
	private int getTotalTimerCount() {
		return this.timerPool.size() + this.activeTimers.size();
	}
	
	@SuppressWarnings("unused")
	private int getActiveTimerCount() {
		return this.activeTimers.size();
	}
	
	public final String schedule(String id, int duration, TimerCallback callback, Object data, int type) {
		Countdown cd = null;
		// Drops every pending removal for this id, so a timer that is removed and rescheduled
		// before the next update survives.
		while(this.pendingRemovals.remove(id)) {}
		// An id already in use reuses its timer; otherwise a timer is taken from the end of the
		// pool, or a new one is built.
		if((cd = (Countdown) this.timersById.get(id)) == null) {
			if(this.timerPool.size() > 0) {
				cd = (Countdown) this.timerPool.remove(this.timerPool.size() - 1);
			}
			else {
				cd = new Countdown(this);
			}
			this.timersById.put(id, cd);
			this.activeTimers.add(cd);
		}
		cd.setId(id);
		// Duration is in milliseconds; Countdown converts it to nanoseconds, so 500 becomes
		// 500,000,000.
		cd.schedule(duration, callback, data, type);
		return id;
	}
	
	private String createGeneratedTimer(int duration, TimerCallback callback, Object data, int type) {
		return schedule("__GEN_TIMER_" + nextTimerId++, duration, null, null, 0);
	}
	
	public final String createTimer(int duration) {
		return schedule("__GEN_TIMER_" + nextTimerId++, duration, null, null, 0);
	}
	
	/**
	 * Restart a timer which has elapsed. It must not have been removed, or it will not exist
	 */
	private void restartTimer(String id) {
		Countdown cd = null;
		if((cd = (Countdown) this.timersById.get(id)) != null) {
			cd.setId(id);
			cd.start();
		}
		else {
			throw new RuntimeException("Invalid timer: " + id);
		}
	}
	
	private boolean isTimerFinished(String id) {
		Countdown cd = null;
		if((cd = (Countdown) this.timersById.get(id)) != null) {
			return cd.isActive() ? false : true;
		}
		return false;
	}
	
	public final void removeTimer(String id) {
		// Queued on a concurrent queue and applied at the next update, so removal is deferred
		// rather than immediate.
		this.pendingRemovals.add(id);
	}
	
	public final Countdown getTimer(String id) {
		return (Countdown) this.timersById.get(id);
	}

	public final void init() {
		// Threads are created only on the first init; later calls just reset the clock and the fps
		// timer.
		if(this.daemonThreads == null) {
			this.daemonThreads = new Thread[1];
			for(int i=0;i<this.daemonThreads.length;i++) {
				this.daemonThreads[i] = new Thread(new TimerThread(this), "[daedalus] timer acc");
				this.daemonThreads[i].setDaemon(true);
				this.daemonThreads[i].start();
			}
		}

		this.currentTime = getTime();
		this.lastTime = this.currentTime;
		this.frameDelta = 0;
		this.fpsTimer = new Countdown(this);
		this.fpsTimer.startTimed(200.0f);
		// only set up target frame time if vsync is off
		if(this.engine.display.targetFPS > 0 && !this.engine.display.vsync) {
			// Example: 60 fps gives 1,000,000,000 / 60 = 16,666,666 ns per frame.
			this.targetFrameNanos = 1000000000 / this.engine.display.targetFPS;
		}
		else {
			this.targetFrameNanos = 0;
		}
	}
	
	public final void advance() {
		update();
	}
	
	public final void throttle() {
		try {
			int i = 0;
			// Nanoseconds spent since update last read the clock.
			long l = getTime() - this.currentTime;
			if(GameEngine.isServerMode() && this.targetFrameNanos > 0) {
				if(l < this.targetFrameNanos) {
					// Example: with a target of 16,666,666 ns and 6,666,666 ns spent, 10,000,000
					// ns are left, so it sleeps 10 ms.
					i = (int) Math.round(((double) (this.targetFrameNanos - l)) / 1000000d);
					if(i > 0) {
						Thread.sleep(i);
					}
				}
			}
			if(!this.fpsTimer.isActive()) {
				// only reset frame time every so often when calculating fps
				this.lastFrameTime = l;
			}
			// Running mean in integer nanoseconds: an average of 10 over 3 loops with l = 14
			// becomes (30 + 14) / 4 = 11.
			this.averageLoopTime = (this.averageLoopTime*this.loopCount + l)/(this.loopCount + 1);
			this.loopCount++;
		} catch(Exception e) {}
	}
	
	public final long getAverageLoopTime() {
		return this.averageLoopTime;
	}

	public final void restartFpsTimer() {
		if(!this.fpsTimer.isActive()) {
			this.fpsTimer.start();
		}
	}
	
	public final void update() {
		this.currentTime = getTime();
		this.frameDelta = this.currentTime - this.lastTime;
		// A clock that runs backwards first switches getTime to the LWJGL clock and reads again;
		// if that clock also goes backwards, the frame is set to one refresh period.
		if(this.frameDelta < 0) {
			// check if broke on System.nanoTime() first
			if(!this.useLwjglClock) {
				this.useLwjglClock = true;
				this.currentTime = getTime();
				this.frameDelta = this.currentTime - this.lastTime;
			}
			else {
				// otherwise set to a safe value
				int i = GameEngine.getDisplay().getRefreshRate();
				if(i == 0) i = 60;
				GameConfig.getInstance().display.targetFPS = i;
				// At 60 Hz this gives 1000 / 60 * 1,000,000 = 16,666,666 ns.
				long l = (long) (1000.0 / i * 1000000d);
				this.currentTime = this.lastTime + l;
				this.frameDelta = l;
			}
		}
		this.lastTime = this.currentTime;
		// Set to seconds for easier math
		this.deltaSeconds = (float) (((double) this.frameDelta) / 1000000000d);
		if(this.deltaSeconds < 0) this.deltaSeconds = 0.001f;
		String s = null;
		// Removals run before timers advance, so a removed timer is not updated this frame and
		// goes back to the pool.
		while((s = (String) this.pendingRemovals.poll()) != null) {
			Countdown cd = null;
			if((cd = (Countdown) this.timersById.remove(s)) != null) {
				this.activeTimers.remove(cd);
				this.timerPool.add(cd);
			}
		}
		Countdown cd = null;
		for(int i=0;i<this.activeTimers.size();i++) {
			cd = (Countdown) this.activeTimers.get(i);
			cd.update();
		}
		this.fpsTimer.update();
		// Once the 200 ms countdown stops, fps is frames per elapsed second: 12 updates over
		// 200,000,000 ns give 60, with an averageFrameTime of 16,666,666 ns.
		if(!this.fpsTimer.isActive()) {
			this.averageFrameTime = this.fpsTimer.getElapsed()/this.fpsTimer.getUpdateCount();
			this.fps = Math.round(1000000000d / this.fpsTimer.getElapsed() * this.fpsTimer.getUpdateCount());
		}
	}
	
	@SuppressWarnings("unused")
	private long getAverageFrameTime() {
		return this.averageFrameTime;
	}
	
	public final float getFps() {
		return this.fps;
	}
	
	public final long getFrameDelta() {
		return this.frameDelta;
	}
	
	public final long getPreviousTime() {
		return this.currentTime - this.frameDelta;
	}
	
	public final long getCurrentTime() {
		return this.currentTime;
	}
	
	public final long getLastFrameTime() {
		return this.lastFrameTime;
	}
	
	public final float getDelta() {
		return this.deltaSeconds;
	}
	

	/**
	 * Returns nanoseconds, either from System.nanoTime or, once switched, from the LWJGL timer's
	 * seconds times 1e9 after Timer.tick refreshes it.
	 */
	public final long getTime() {
		if(this.useLwjglClock) {
			if(this.lwjglTimer == null) this.lwjglTimer = new Timer();
			Timer.tick();
			return (long) (1000000000 * this.lwjglTimer.getTime());
		}
		else {
			return System.nanoTime();
		}
	}
}
