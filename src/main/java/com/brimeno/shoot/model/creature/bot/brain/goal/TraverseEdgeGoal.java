package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Moves the bot along an edge to the given position, either walking or
 * climbing, and running or not.
 * <p>
 * If the bot gets stuck for too long, or hasn't reached the target in a time
 * proportional to the time it should have taken, the goal fails.
 * 
 */
public final class TraverseEdgeGoal extends Goal {

	private Vector2f edgeTarget;

	private boolean climb;

	private boolean running;

	// To prevent us getting into deadlock situations, the goal will only be
	// allowed this much processing time. This is set during activation.
	private long timeLimit;

	// The system time when we become active and began pursuing the target.
	private long startTime;

	// As soon as the bot squared speed is below this value it is considered stuck
	private float stuckSpeed;

	// The time when the bot got stuck.
	private long stuckSince;

	/**
	 * Defaults to running.
	 */
	private TraverseEdgeGoal(BotPlayer owner, Vector2f edgePos, boolean climb) {
		this(owner, edgePos, climb, true);
	}

	public TraverseEdgeGoal(BotPlayer owner, Vector2f edgePos, boolean climb, boolean running) {
		super(owner, GoalType.TRAVERSE_EDGE);
		this.edgeTarget = edgePos;
		this.climb = climb;
		this.running = running;
		// Squared threshold for being stuck, 0.75 times the square of half the max speed; for
		// example, a max speed of 4 gives 2*2*0.75 = 3, compared with len2 so no square root is
		// needed.
		this.stuckSpeed = owner.getMaxSpeed() * 0.5f * owner.getMaxSpeed() * 0.5f * 0.75f;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		// Record the time when this goal was activated.
		startTime = GameEngine.getTimer().getTime();
		// Calculate how long it should take to reach the target position.
		timeLimit = ((BotPlayer) owner).getTravelTime(edgeTarget);
		// Double it.
		timeLimit *= 2.0f;
		// Use a minimal duration depending on running.
		timeLimit = Math.max(timeLimit, running ? 1000000000L : 2000000000L);

		// Start the behavior.
		((BotPlayer) owner).getSteering().setTarget(edgeTarget);
		((BotPlayer) owner).getSteering().getClimbBehaviour().setRunning(running);
		((BotPlayer) owner).getSteering().getSeekBehaviour().setRunning(running);
		// Exactly one movement behaviour stays on: climbing alone, or walking together with seek.
		if (climb) {
			((BotPlayer) owner).getSteering().getWalkBehaviour().setEnabled(false);
			((BotPlayer) owner).getSteering().getClimbBehaviour().setEnabled(true);
			((BotPlayer) owner).getSteering().getSeekBehaviour().setEnabled(false);
		} else {
			((BotPlayer) owner).getSteering().getWalkBehaviour().setEnabled(true);
			((BotPlayer) owner).getSteering().getClimbBehaviour().setEnabled(false);
			((BotPlayer) owner).getSteering().getSeekBehaviour().setEnabled(true);
		}
	}

	/**
	 * The goal is marked as failed if the bot has been stuck for too long or
	 * if the time limit has expired. It is completed once the bot is near the
	 * edge target.
	 */
	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		// Check on riding the edge.
		long now = GameEngine.getTimer().getTime();
		// Must run before isTimedOut so the stuck timer reflects this tick.
		updateStuckTimer(now);
		if (isTimedOut(now)) {
			status = GoalStatus.FAILED;
		} else if (((BotPlayer) owner).isNear(edgeTarget, climb)) {
			status = GoalStatus.COMPLETED;
		}

		return status;
	}

	/**
	 * Track since when the bot moves slower than the stuck speed.
	 * 
	 * @param time When does it happen ?
	 */
	private void updateStuckTimer(long time) {
		if (((BotPlayer) owner).getBody().getLinearVelocity().len2() < stuckSpeed) {
			// Zero means the timer is not running, so a stuck time recorded as exactly 0 would be
			// read as not stuck.
			if (stuckSince == 0) {
				// Start timer.
				stuckSince = time;
			}
		} else {
			// Stop timer
			stuckSince = 0L;
		}
	}

	/**
	 * @param now the current time.
	 * @return true if we got stuck or the timer has expired.
	 */
	private boolean isTimedOut(long now) {
		// Grace before counting as stuck: running 0.75 s climbing or 0.5 s walking; not running
		// 1.5 s or 1 s.
		boolean stuck = (stuckSince != 0
			&& (now - stuckSince) > (running ? (climb ? 750000000L : 500000000L) : (climb ? 1500000000L : 1000000000L)));
		boolean tooLong = now - startTime > timeLimit;
		if (stuck) {
			return true;
		} else if (tooLong) {
			return true;
		}
		return false;
	}

	/**
	 * @param ns time in nano-seconds.
	 * @return time in seconds with two decimals.
	 */
	private static String formatSeconds(long ns) {
		// Rounds to hundredths of a second; 1234567890 ns gives 123 / 100.0 = 1.23.
		return "" + (Math.round(ns / 10000000.0) / 100.0);
	}

	@Override
	public final void terminate() {
		// Stop behaviors.
		((BotPlayer) owner).getSteering().getClimbBehaviour().setEnabled(false);
		((BotPlayer) owner).getSteering().getSeekBehaviour().setEnabled(false);
		// Restore default running status
		((BotPlayer) owner).getSteering().getClimbBehaviour().setRunning(true);
		((BotPlayer) owner).getSteering().getSeekBehaviour().setRunning(true);
	}
}
