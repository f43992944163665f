package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal for the AI to try and move to a specific point
 *
 */
public final class CaptureGoal extends CompositeGoal {
	/**
	 * Target position to go to
	 */
	private Vector2f target;

	/**
	 * Creates a goal of type GoalType.CAPTURE_TARGET
	 * 
	 * @param owner  Bot to move
	 * @param target Position to move to
	 */
	private CaptureGoal(final BotPlayer owner, final Vector2f target) {
		// This private constructor is never used by the code shown; it defaults to CAPTURE_TARGET
		// and stopping on arrival.
		this(owner, target, GoalType.CAPTURE_TARGET, true);
	}

	/**
	 * 
	 * @param owner    Bot to move
	 * @param target   Position to move to
	 * @param goaltype GoalType of this goal
	 */
	public CaptureGoal(final BotPlayer owner, final Vector2f target, final GoalType goaltype) {
		this(owner, target, goaltype, true);
	}

	private boolean stopOnArrival;

	/**
	 * 
	 * @param owner         Bot to move
	 * @param target        Position to move to
	 * @param capture       GoalType of this goal
	 * @param stopOnArrival True to stop on arrival to point
	 */
	public CaptureGoal(final BotPlayer owner, final Vector2f target, final GoalType capture,
			final boolean stopOnArrival) {
		super(owner, capture);

		this.target = target;
		this.stopOnArrival = stopOnArrival;
	}

	public final Vector2f getTarget() {
		return target;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;

		removeAllSubgoals();
		// The move subgoal's third argument is always true here; only stopOnArrival varies between
		// captures.
		addSubgoal(new MoveToPositionGoal((BotPlayer) owner, target, true, stopOnArrival));
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		// If the subgoal list is empty, status stays ACTIVE and is not updated by processSubgoals.
		if (!subgoals.isEmpty()) {
			status = processSubgoals();
		}
		return status;
	}

}
