package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.map.MapTile;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Goal for the AI to explore the level at random
 */
public final class ExploreGoal extends CompositeGoal {
	/**
	 * Random target to go to
	 */
	private Vector2f target;
	/**
	 * True once a random target far enough away has been picked
	 */
	private boolean foundTarget = false;

	public ExploreGoal(final BotPlayer bot) {
		super(bot, GoalType.EXPLORE);
		target = new Vector2f();
	}

	/**
	 * Picks a random target and then requests a path to it
	 */
	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		removeAllSubgoals();

		int tries = 0;

		// find a random target that is far away
		while (!foundTarget && tries < 4) {
			// Up to 4 random points are tried, and a point must be more than 10 units away,
			// because the squared distance must exceed 100.
			target.set(((BotPlayer) owner).getNavigation().getRandomPoint());
			final float distance = ((BotPlayer) owner).getPosition().distanceSquared(target);
			if (distance > 100.0f) {
				foundTarget = true;
			} else {
				tries++;
			}
		}

		// cannot find a suitable random target
		if (tries == 4) {
			// After 4 failed tries the last random point is used anyway, even though it is close.
			foundTarget = true;
		}

		// request a path to the target
		final boolean found = ((BotPlayer) owner).getNavigation().findPathTo(target);
		if (!found) {
			// A path result comes back later as a message of type 7; until then the goal is ACTIVE
			// with no subgoals.
			status = GoalStatus.FAILED;
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		if (!subgoals.isEmpty()) {
			status = processSubgoals();
		}

		return status;
	}

	@Override
	public final boolean handleMessage(final EntityMessage msg) {
		boolean handled = forwardMessage(msg);

		if (!handled) {
			switch (msg.type) {
			case 7: {
				final MapTile tile = (MapTile) msg.extraInfo;
				// An empty tile.objects means no path, and this fails the goal.
				if (tile.objects.isEmpty()) { // invalid message
					status = GoalStatus.FAILED;
				} else {
					// got a path
					((BotPlayer) owner).getNavigation().setCurrentTile(tile);
					removeAllSubgoals();
					// tile.objects is passed in directly, and FollowPathGoal removes points from
					// that list as it goes.
					addSubgoal(new FollowPathGoal((BotPlayer) owner, tile.objects));
				}
				handled = true;
				break;
			}
			}
		}
		return handled;
	}

}
