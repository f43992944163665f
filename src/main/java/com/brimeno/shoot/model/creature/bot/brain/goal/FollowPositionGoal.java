package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal for AI to follow a specific position
 *
 */
public final class FollowPositionGoal extends Goal {
	/**
	 * Position to follow
	 */
	private Vector2f target;
	/**
	 * How long to follow
	 */
	private long timeout;
	/**
	 * When the goal started
	 */
	private long startTime;
	/**
	 * Whether the bot has reached moving speed since the goal started
	 */
	private boolean hasMoved;

	/**
	 * Constructor
	 * @param bot bot to order
	 * @param pos Position to follow
	 */
	public FollowPositionGoal(final BotPlayer bot, final Vector2f pos) {
		super(bot, GoalType.FOLLOW_POSITION);

		target = pos;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		// The start time is read with getCurrentTime, but isExpired reads getTime; both must use
		// the same units and time base.
		startTime = GameEngine.getTimer().getCurrentTime();
		hasMoved = false;
		timeout = ((BotPlayer) owner).getTravelTime(target);
		// The allowed time is the estimated travel time plus 500000000; in nanoseconds, that is a
		// 0.5 s margin.
		timeout += 500000000L;

		((BotPlayer) owner).getTargetFinder().setTargetPosition(target);

		((BotPlayer) owner).getSteering().setSeekTarget(target);
		((BotPlayer) owner).getSteering().getStrafeBehavior().setEnabled(true);
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		if(isExpired()){
			status = GoalStatus.FAILED;
		}else{
			final boolean near = ((BotPlayer) owner).isNear(target, false);
			if (near) {
				status = GoalStatus.COMPLETED;
			}
		}

		return status;
	}

	private boolean isExpired() {
		// check for expiry
		final long endTime = GameEngine.getTimer().getTime();
		long time, execTime = endTime - startTime;
		time = timeout;
		// A bot moving slower than 0.5 units, since the squared speed is under 0.25, also counts
		// as expired, once it has been moving faster than that since the goal started.
		final boolean slow = ((BotPlayer) owner).getVelocity().lengthSquared() < 0.25f;
		if (!slow) {
			hasMoved = true;
		}
		if (execTime > time || (hasMoved && slow)) {
			return true;
		}
		return false;
	}

	@Override
	public final void terminate() {
		((BotPlayer) owner).getSteering().getStrafeBehavior().setEnabled(false);
		((BotPlayer) owner).getSteering().setSeekTarget(null);
		((BotPlayer) owner).getTargetFinder().setTargetPosition(null);
		// Terminating sets COMPLETED, so a later activateIfInactive will not restart this goal.
		status = GoalStatus.COMPLETED;
	}
}
