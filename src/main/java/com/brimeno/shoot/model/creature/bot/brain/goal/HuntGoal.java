package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal for AI to pursue its target at its last known position, exploring
 * once there
 *
 */
public final class HuntGoal extends CompositeGoal {
	public HuntGoal(final BotPlayer owner) {
		super(owner, GoalType.HUNT_TARGET);
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		removeAllSubgoals();

		if (((BotPlayer) owner).getTargetFinder().hasTarget()) {
			// try to go to last known position
			final Vector2f target = ((BotPlayer) owner).getTargetFinder().getLastKnownPosition();

			// If there is no last known position, or the bot is already there, it explores
			// instead.
			if (target != null && !((BotPlayer) owner).isNear(target, false)) {
				addSubgoal(new MoveToPositionGoal((BotPlayer) owner, target));
			} else {
				// explore once we get there
				addSubgoal(new ExploreGoal((BotPlayer) owner));
			}
		}
		// terminate
		else {
			status = GoalStatus.COMPLETED;
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		status = processSubgoals();

		// Seeing the target ends the hunt, so the parent AttackTargetGoal can re-activate and
		// attack.
		if (((BotPlayer) owner).getTargetFinder().isTargetVisible()) {
			status = GoalStatus.COMPLETED;
		}

		return status;
	}
}
