package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.map.MapTile;

/**
 * Goal to move to a {@link PickableEntity} and pick it up.
 *
 */
public final class PickUpGoal extends CompositeGoal {
	/**
	 * Type of pickable to collect
	 */
	private PickableType pickableType;
	/**
	 * Target to pick up
	 */
	private PickableEntity target;

	public PickUpGoal(final BotPlayer bot, final PickableType type) {
		// The goal type is derived from the pickable type, so each pickable kind gives a distinct
		// goal type.
		super(bot, GoalType.getFromPickableType(type));
		pickableType = type;
	}

	/**
	 * Requests a path to a pickable of the chosen type. Fails if none can be
	 * looked up.
	 */
	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		removeAllSubgoals();
		// target stays null until a path message arrives, so isTargetCollected is false until
		// then.
		target = null;

		final boolean found = ((BotPlayer) owner).getNavigation().findPickable(pickableType);

		if (!found) {
			// findPickable only starts the lookup; the path arrives later as a message of type 7.
			status = GoalStatus.FAILED;
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		// have we successfully picked up the object?
		if (isTargetCollected()) {
			// terminate sets COMPLETED and also runs the base class's cleanup.
			terminate();

		} else if (!subgoals.isEmpty()) {
			status = processSubgoals();
		}

		return status;
	}

	/**
	 * The target counts as collected once it is no longer active and the way
	 * between the bot and it is clear (257 is the collision filter mask).
	 */
	private boolean isTargetCollected() {
		// Collection requires the pickable to be inactive and a clear line to it, using collision
		// mask 257. A pickable taken by someone else out of sight does not count.
		if (target != null && !target.isActive() && PhysicsWorld.getInstance()
				.isClear(((BotPlayer) owner).getPosition(), target.getPosition(), 257)) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean handleMessage(final EntityMessage message) {
		boolean handled = forwardMessage(message);

		if (!handled) {
			switch (message.type) {
			case 7:
				final MapTile tile = (MapTile) message.extraInfo;

				if (tile.objects.isEmpty()) {
					// something went wrong
					status = GoalStatus.FAILED;

				} else {
					((BotPlayer) owner).getNavigation().setCurrentTile(tile);

					removeAllSubgoals();
					addSubgoal(new FollowPathGoal((BotPlayer) owner, tile.objects));

					// retrieve object entity
					target = (PickableEntity) tile.data;
				}
				handled = true;
				break;
			}
		}
		return handled;
	}

	@Override
	public final void terminate() {
		super.terminate();
		status = GoalStatus.COMPLETED;
	}
}
