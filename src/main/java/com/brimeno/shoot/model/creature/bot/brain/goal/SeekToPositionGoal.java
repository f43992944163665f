package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Seeks straight toward a position, failing on timeout or when the bot slows almost to a stop.
 */
public final class SeekToPositionGoal extends Goal {

	// This is the position that we're trying to seek to.
	private Vector2f target;

	// To prevent us getting into deadlock situations, the goal will only be
	// allowed this much processing time. This is set during activation.
	private long timeLimit;

	// The system time when we become active and began pursuing the target.
	private long startTime;

	// Set once the bot has moved faster than the stuck speed since activation.
	private boolean hasMoved;

	private SeekToPositionGoal(BotPlayer owner, Vector2f position) {
		super(owner, GoalType.SEEK_TO_POSITION);
		// Copies the position, so later changes to the caller's vector do not move the target.
		this.target = new Vector2f(position);
	}

	/**
	 * Checks the seek progress. The goal status is set to "failed" if either
	 * the time limit expires or the bot gets stuck and its velocity reduces to
	 * less than the threshold value. If it reaches the target position, its
	 * status is set to "completed".
	 */
	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		// If we have been seeking for a period of time greater than the
		// specified time limit then quit (set to failed). Also, if our velocity
		// is too low then we must be stuck so we quit.
		if (hasTimedOut()) {
			status = GoalStatus.FAILED;
		} else if (((BotPlayer) owner).isNear(target, false)) {
			status = GoalStatus.COMPLETED;
		}
		return status;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		// Record the time when this goal was activated.
		startTime = GameEngine.getTimer().getCurrentTime();
		hasMoved = false;
		// Calculate how long it should take to reach the target position.
		timeLimit = ((BotPlayer) owner).getTravelTime(target);
		// Add a bit of margin.
		timeLimit += 500 * 1000000L;
		// Start the behavior.
		((BotPlayer) owner).getSteering().setTarget(target);
		((BotPlayer) owner).getSteering().getSeekBehaviour().setEnabled(true);
	}

	@Override
	public final void terminate() {
		((BotPlayer) owner).getSteering().getSeekBehaviour().setEnabled(false);
		status = GoalStatus.COMPLETED;
	}

	/**
	 * Returns true if the bot's time on the goal has expired without it
	 * reaching the target or if its velocity drops below the threshold.
	 */
	private boolean hasTimedOut() {
		// The start time is read with getCurrentTime but compared here with getTime. A squared
		// speed below 0.25 (a speed under 0.5) counts as stuck, once the bot has moved faster than
		// that since activation, so a bot that has not yet sped up does not fail at once.
		final boolean slow = ((BotPlayer) owner).getVelocity().lengthSquared() < 0.5f * 0.5f;
		if (!slow) {
			hasMoved = true;
		}
		return (GameEngine.getTimer().getTime() - startTime) > timeLimit
				|| (hasMoved && slow);
	}
}
