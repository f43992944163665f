package com.brimeno.shoot.util;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * keeps true to a frame related interval. useful for timing things. Determines if an event has
 * expired with respect to an frequency and time.
 */
public final class IntervalTimer {
  /** the interval. Could mean nanoseconds, etc. ;) */
  private long interval;

  /** next time we want to be fresh. */
  private long nextTime;

  /** how many milliseconds off from interval we are allowed to jitter in the start of events */
  private int jitterMs;

  /**
   * default constructor.
   *
   * @param frequency the frequency to set
   */
  public IntervalTimer(float frequency) {
    // Defaults to up to 40 ms of random start jitter.
    this(frequency, 40);
  }

  /**
   * @param framesPerSecond the number of event elapses per second
   * @param jitterMs how many milliseconds away from the perfect start time this timer is allowed to
   *     jitter to. A good value is 40
   */
  public IntervalTimer(float framesPerSecond, int jitterMs) {
    this.jitterMs = jitterMs;
    // Zero frequency means the timer is free-running and tick is always true. A negative frequency
    // gives an inactive timer that never fires.
    if (framesPerSecond == 0) {
      interval = 0;
    } else if (framesPerSecond > 0) {
      // The interval is in nanoseconds. At 60 fps that is 1e9/60, about 16,666,666.
      interval = (long) (1000000000 / framesPerSecond);
    } else {
      interval = -1;
    }
    init();
  }

  /** starts timing. a good initial call. */
  public final void init() {
    init(GameEngine.getTimer().getCurrentTime());
  }

  private void init(long curTime) {
    long jitter = 0;
    if (jitterMs != 0) {
      // A random delay of 0 to jitterMs milliseconds, converted to nanoseconds. It spreads out
      // timers started on the same frame.
      jitter = MathUtil.randomInt(0, jitterMs) * 1000000L;
    }
    nextTime = curTime + jitter;
  }

  /** resets and prepares to time again. called by tick() when the time elapses */
  public final void scheduleNext(long curTime) {
    init(curTime);
    // The next event is measured from the time tick saw, not the scheduled time. Lateness is never
    // made up, and each period also gets new jitter.
    nextTime += interval;
  }

  /**
   * @return true if enough time has elapsed, false otherwise. If true is returned a reschedule
   *     occurs.
   */
  public final boolean tick(long curTime) {
    // valid interval?
    if (interval > 0) {
      // time elapsed
      if (curTime >= nextTime) {
        scheduleNext(curTime);
        return true;
      }
      return false;
    }
    // Free run timer
    else if (interval == 0) {
      return true;
    }
    // Inactive timer
    else return false; // inactive timer
  }
}
