/*
 * Chooses how a bot engages its target on each activation. With no target it completes at once. A
 * visible target gets a random 1 to 2 reaction time and one subgoal: a dodge if the bot can
 * strafe, else a move to the average of both positions. An unseen target is hunted. getStatus
 * takes its status from processing that subgoal, then calls reactivateIfFailed.
 */
package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal for AI to attack its target
 * 
 */
public final class AttackTargetGoal extends CompositeGoal {
	public AttackTargetGoal(final BotPlayer owner) {
		super(owner, GoalType.ATTACK_TARGET);
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		// Clearing first keeps at most one subgoal per activation.
		removeAllSubgoals();

		if (!((BotPlayer) owner).getTargetFinder().hasTarget()) {
			status = GoalStatus.COMPLETED;
			return;
		}

		// attack
		if (((BotPlayer) owner).getTargetFinder().isTargetVisible()) {
			((BotPlayer) owner).setReactionTime(MathUtil.randomRange(1f, 2f));

			if (((BotPlayer) owner).canStrafe()) {
				addSubgoal(new DodgeGoal((BotPlayer) owner));

			} else {
				final Vector2f midpoint = Vector2f.average(
						((BotPlayer) owner).getPosition(),
						((BotPlayer) owner).getTargetFinder().getTarget().getPosition());
				addSubgoal(new MoveToPositionGoal((BotPlayer) owner, midpoint));
			}

		}
		// hunt
		else {
			addSubgoal(new HuntGoal((BotPlayer) owner));
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		status = processSubgoals();
		reactivateIfFailed();
		return status;
	}

}
