package com.brimeno.shoot.engine.timer;

/**
 * TimerEvent instances are created when a timer expires and are passed to the timer's callback.
 *
 */
public final class TimerEvent {
	
	/**
	 * Type values are agreed between the scheduler and the callback.
	 */
	private static int defaultPriority = 4;
	
	/**
	 * coordinate with callback method in target entity/system. up to them what the values mean.
	 */
	public int type;
	
	/**
	 * timer which produced this event
	 */
	public Countdown timer;
	
	/**
	 * any attached data
	 */
	public Object data;

}
