package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

/**
 * Goal for AI to follow a path of points
 * 
 */
public final class FollowPathGoal extends CompositeGoal {
	/**
	 * This list is consumed: each activate removes its first waypoint, so it shrinks to empty as
	 * the path is followed.
	 */
	private List path;
	private Vector2f currentWaypoint; // needed for rendering
	private boolean running;
	private boolean looping;

	public FollowPathGoal(final BotPlayer bot, final List path) {
		this(bot, path, true); // by default assume running
	}

	private FollowPathGoal(final BotPlayer bot, final List path, final boolean running) {
		// The running argument is ignored; this constructor always passes true for running.
		this(bot, path, true, false); // by default no looping
	}

	/**
	 * This constructor creates a path that follows the given points
	 * 
	 * @param bot     bot to move
	 * @param path    list to follow
	 * @param running whether AI will run or walk
	 * @param looping whether path is circular or end-to-end
	 */
	public FollowPathGoal(final BotPlayer bot, final List path, final boolean running, final boolean looping) {
		super(bot, GoalType.FOLLOW_PATH);
		this.path = path;
		this.running = running;
		this.looping = looping;
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;

		// mow to the first waypoint in the list
		currentWaypoint = (Vector2f) path.remove(0);
		// Only the final waypoint, the one after which the path is empty, is treated as the last.
		// With looping it is never treated as last.
		addSubgoal(new TraverseEdgeGoal((BotPlayer) owner, currentWaypoint, looping ? false : path.isEmpty(), running));
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();

		status = processSubgoals();

		if (status == GoalStatus.COMPLETED && !path.isEmpty()) {
			// Each completed waypoint starts the next one; COMPLETED is returned only after the
			// last point is done.
			activate();
		}
		if (path.isEmpty()) {
			// Clearing currentWaypoint makes reset draw from the bot's own position.
			currentWaypoint = null;
		}

		return status;
	}

	@Override
	public final void reset() {
		super.reset();

		// The segment to the next point starts at the current waypoint, or at the bot when there
		// is none.
		if (path.size() > 0) {
			// draw line to first point
			if (currentWaypoint != null) {
				GLPrimitiveDrawer.drawLineWidth(currentWaypoint, (Vector2) path.get(0), Color2.PATH_COLOR, 1.0f);
			} else {
				GLPrimitiveDrawer.drawLineWidth(((BotPlayer) owner).getPosition(), (Vector2) path.get(0), Color2.PATH_COLOR, 1.0f);
			}
		}

		if (path.size() > 1) {
			GLPrimitiveDrawer.drawLineStrip(path, Color2.PATH_COLOR, 1.0f);
			for (int i = 0; i < path.size(); ++i) {
				GLPrimitiveDrawer.drawPoint(Color2.PATH_COLOR, (Vector2) path.get(i), 6.0f);
			}
		}
	}

}
