package com.brimeno.shoot.engine.timer;

/**
 * Simple timer, for countdown timing only. Times will be specified around the engine as floats.
 *
 */
public final class Countdown {
	/**
	 * id is defined if timer is being tracked, ie a named can be looked up via the TimerManager
	 */
	private String id;
	
	@SuppressWarnings("unused")
	private boolean active = false;
	
	/**
	 * Duration, start, current and elapsed are all in nanoseconds; schedule takes milliseconds.
	 */
	private long duration;
	
	private long startTime;
	
	private long currentTime;
	
	private long elapsed;
	
	private int updateCount;
	
	private TimerCallback callback;
	
	private Object data;
	
	private int type;
	
	private TimerManager timers;
	
	public Countdown(TimerManager timers) {
		super();
		this.timers = timers;
	}

	protected final void setId(String id) {
		this.id = id;
	}
	
	public final String getId() {
		return this.id;
	}
	
	/**
	 * Start timer for set duration
	 */
	public final void start() {
		// schedule with preset duration and no callback
		schedule(this.duration / 1000000L, null, null, 0);
	}
	
	/**
	 * Start timer for 200 milliseconds
	 */
	public final void startTimed(float duration) {
		// schedule for 200 ms with no callback
		schedule(200, null, null, 0);
	}
	
	/**
	 * Schedule the timer with a callback to respond to timer finish event. Also has data field for carrying additional data
	 */
	public final void schedule(float duration, TimerCallback callback, Object data, int type) {
		this.callback = callback;
		this.data = data;
		this.type = type;
		// Milliseconds to nanos: 200 ms becomes 200,000,000 ns.
		this.duration = (long) (1000000 * duration);
		// Reads the manager's clock as of its last update, not the system clock.
		this.startTime = this.timers.currentTime;
		this.currentTime = this.startTime;
		this.elapsed = 0;
		this.updateCount = 0;
		this.active = true;
	}
	
	public final void update() {
		if(active) {
			this.currentTime = this.timers.currentTime;
			this.elapsed = this.currentTime - this.startTime;
			this.updateCount++;
			// A zero or negative duration never finishes on its own.
			if(this.duration > 0 && elapsed >= this.duration) {
				stop();
			}
		}
	}
	
	private void stop() {
		this.active = false;
		if(this.callback != null) {
			// The event carries only the type; its timer and data fields stay unset.
			TimerEvent evt = new TimerEvent();
			evt.type = this.type;
			TimerCallback finished = this.callback;
			// The callback is cleared before it fires once, so a restart without a new one stays
			// silent.
			this.callback = null;
			this.data = null;
			this.type = 0;
			finished.onTimerFinished(evt);
		}
	}

	@SuppressWarnings("unused")
	private long getStartTime() {
		return this.startTime;
	}
	
	@SuppressWarnings("unused")
	private long getCurrentTime() {
		return this.currentTime;
	}
	
	public final long getElapsed() {
		return this.elapsed;
	}
	
	public final int getUpdateCount() {
		return this.updateCount;
	}
	
	public final boolean isActive() {
		return this.active;
	}
	
	public final boolean isFinished() {
		if(!this.active) return true;
		return false;
	}

}
