package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal where the bot defends a certain area up to a certain radius in a certain
 * area
 *
 */
public final class GuardGoal extends CompositeGoal {
	/**
	 * Position to defend
	 */
	private Vector2f guardPosition;
	/**
	 * Distance away from position to wander to, not to leave
	 */
	private float guardRadius;
	/**
	 * False when goal is moving to guard position, seaching for target True when
	 * goal is guarding / attacking
	 */
	private boolean guarding;

	public GuardGoal(final BotPlayer bot, final Vector2f position, final float radius) {
		super(bot, GoalType.GUARD_POSITION);
		guarding = false;
		guardPosition = new Vector2f(position);
		// The radius argument is ignored; the guard radius is always 7.
		guardRadius = 7.0f;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;

		removeAllSubgoals();

		if (isTargetNear()) {
			startAttack();

		} else {
			moveToGuardPosition();
		}
	}

	// -------------------------------------------------- moveToGuardPosition

	private void moveToGuardPosition() {
		final Vector2f target = ((BotPlayer) owner).getNavigation().getRandomPointNear(guardPosition, guardRadius);
		final float distance = ((BotPlayer) owner).getPosition().distanceSquared(target);
		// farAway means more than 7 units away, since the squared distance must exceed 49. Only
		// then does the move run and the arrive behaviour stay enabled.
		final boolean farAway = distance > 7 * 7;
		// The wait is added before the move. That order assumes subgoals run last-added first, so
		// the bot moves and then waits.
		addSubgoal(new WaitGoal((BotPlayer) owner, guardPosition, 2000, 4000));
		addSubgoal(new MoveToPositionGoal((BotPlayer) owner, target, farAway));

		((BotPlayer) owner).getSteering().getArriveBehavior().setEnabled(farAway);

		guarding = false;
	}

	// ---------------------------------------------------- startAttack

	private void startAttack() {
		addSubgoal(new AttackTargetGoal((BotPlayer) owner));

		((BotPlayer) owner).getSteering().getArriveBehavior().setEnabled(true);

		guarding = true;
	}

	private boolean isTargetNear() {
		boolean near = ((BotPlayer) owner).getTargetFinder().hasTarget();
		if (near) {
			// ensure close enough
			final float distance = ((BotPlayer) owner).getPosition()
					.distanceSquared(((BotPlayer) owner).getTargetFinder().getTarget().getPosition());
			// A target counts as near within 7 units, since the squared distance must be under 49.
			// This matches the guard radius.
			near &= distance < 49.0f;
		}
		return near;
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		// When target proximity no longer matches the current mode, the goal switches between
		// guarding and attacking.
		if (guarding != isTargetNear()) {
			activate();
		}

		status = processSubgoals();

		// subgoals done, start over
		if (status == GoalStatus.COMPLETED) {
			// When the subgoals finish, it re-activates and picks a fresh guard spot or attack, so
			// guarding never ends on its own.
			activate();
		}

		reactivateIfFailed();

		return status;
	}

	@Override
	public final void terminate() {
		// The arrive behaviour is turned back on, because moveToGuardPosition may have disabled
		// it.
		super.terminate();
		((BotPlayer) owner).getSteering().getArriveBehavior().setEnabled(true);
	}

}
