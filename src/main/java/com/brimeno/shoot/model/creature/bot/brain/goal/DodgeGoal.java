/*
 * Keeps a bot strafing while its target stays visible. The side is picked at random once. Activate
 * enables strafing, asks the bot whether that side is open using the reused target vector, and
 * passes that vector to steering. Losing sight completes the goal; terminate turns strafing off.
 */
package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public final class DodgeGoal extends Goal {
	private Vector2f target;
	private boolean strafeRight;

	public DodgeGoal(final BotPlayer bot) {
		super(bot, GoalType.DODGE_SIDE_TO_SIDE);

		strafeRight = MathUtil.randomBoolean();
		target = new Vector2f();
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;

		((BotPlayer) owner).getSteering().getStrafeBehavior().setEnabled(true);

		boolean canFlank;
		if (strafeRight) {
			canFlank = ((BotPlayer) owner).canStrafeRight(target);
		} else {
			canFlank = ((BotPlayer) owner).canStrafeLeft(target);
		}

		if (canFlank) {
			((BotPlayer) owner).getSteering().setTarget(target);
		} else {
			// A blocked side is flipped and the goal left INACTIVE, so the next status check
			// retries the other way.
			strafeRight = !strafeRight;
			status = GoalStatus.INACTIVE;
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		if (!((BotPlayer) owner).getTargetFinder().isTargetVisible()) {
			status = GoalStatus.COMPLETED;
		} else {
			final boolean near = ((BotPlayer) owner).isNear(target, false);
			// Arrival resets to INACTIVE, so the goal reactivates on the same side.
			if (near) {
				status = GoalStatus.INACTIVE;
			}
		}

		return status;
	}

	@Override
	public final void terminate() {
		((BotPlayer) owner).getSteering().getStrafeBehavior().setEnabled(false);
	}
}
