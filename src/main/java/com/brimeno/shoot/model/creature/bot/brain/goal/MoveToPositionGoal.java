package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.map.MapTile;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * This is a high level goal. It uses the pathplanner to search a route to
 * the specified position. If a route can be found the bot will follow them
 * until it has satisfied the goal. Otherwise it returns "failed" status.
 * 
 */
public final class MoveToPositionGoal extends CompositeGoal {

	// The position we want to move to.
	private Vector2f target;

	// When a map path is found, run along it?
	private boolean running;

	// When a map path is found, take the inverted route?
	private boolean reversed;

	/**
	 * Create a new move to position goal.
	 * 
	 * @param owner The bot that will do the pathfinding.
	 * @param position Where does the bot need to go to!
	 */
	public MoveToPositionGoal(BotPlayer owner, Vector2f position) {
		// Delegates with running set to true, which in turn makes reversed true as well.
		this(owner, position, true);
	}

	/**
	 * Create a new move to position goal.
	 * 
	 * @param owner The bot that will do the pathfinding.
	 * @param position Where does the bot need to go?
	 * @param running The run instead of walking?
	 */
	public MoveToPositionGoal(BotPlayer owner, Vector2f position, boolean running) {
		this(owner, position, running, true);
	}

	/**
	 * Create a new move to position goal.
	 * 
	 * @param owner The bot that will do the pathfinding.
	 * @param position Where does the bot need to go?
	 * @param running The run instead of walking?
	 */
	public MoveToPositionGoal(BotPlayer owner, Vector2f position, boolean running, boolean reversed) {
		super(owner, GoalType.MOVE_TO_POSITION);
		this.target = position;
		this.running = running;
		this.reversed = reversed;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		// Request a new path between us an the new position.
		removeAllSubgoals();
		// When the navigation refuses the request the goal fails at once; otherwise the path
		// arrives later as a message and is handled in handleMessage.
		if (!((BotPlayer) owner).getNavigation().findPathTo(target)) {
			status = GoalStatus.FAILED;
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		if (!subgoals.isEmpty()) {
			status = processSubgoals();
		}
		// Runs after the subgoals are processed, so a failure reported by them or by the path
		// answer leads to a new activation and a fresh path request.
		reactivateIfFailed();
		return status;
	}

	/**
	 * Intercept messages about:
	 * 
	 * <table>
	 * <tr><td>Map path answer</td><td>If a path is found, start following them
	 * by adding a "follow path" subgoal. If not, The whole goal is failed.</td></tr>
	 * </table>
	 */
	@Override
	public final boolean handleMessage(EntityMessage message) {
		boolean handled = forwardMessage(message);
		if (!handled) {
			switch (message.type) {
				case 7:
					// The payload of this message type is treated as a MapTile; its objects list
					// holds the path steps, and an empty list means no route was found.
					MapTile path = (MapTile) message.extraInfo;
					if (path.objects.isEmpty()) {
						status = GoalStatus.FAILED;
					} else {
						// Store the found path.
						((BotPlayer) owner).getNavigation().setCurrentTile(path);
						// Set the new good path to follow.
						removeAllSubgoals();
						// The follow goal receives the negation of the reversed flag, so the
						// default true here passes false.
						addSubgoal(new FollowPathGoal((BotPlayer) owner, path.objects, running, !reversed));
					}
					return true;
			}
		}
		return handled;
	}
}
