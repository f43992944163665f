package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * This goal makes the bot pause for a while.
 * 
 */
public final class WaitGoal extends Goal {

	private long endTime;

	// The max fixed waiting time
	private int fixedWaitMs = 2000;

	// The max random waiting time that is added to the fixed time.
	private int randomWaitMs = 4000;

	// Where the bot should look during the pause.
	private Vector2f lookAt;

	/**
	 * The two wait arguments set the fixed and random waiting times in milliseconds.
	 */
	public WaitGoal(BotPlayer owner, Vector2f lookAt, int fixedWaitMs, int randomWaitMs) {
		super(owner, GoalType.WAIT);
		this.fixedWaitMs = fixedWaitMs;
		this.randomWaitMs = randomWaitMs;
		if (lookAt != null) {
			this.lookAt = new Vector2f(lookAt);
		} else {
			this.lookAt = null;
		}
	}

	@Override
	public final void activate() {
		status = GoalStatus.ACTIVE;
		endTime = GameEngine.getTimer().getCurrentTime();
		// Milliseconds are turned into nanoseconds; multiplying by a long keeps the int product
		// from overflowing.
		endTime += fixedWaitMs * 1000000L;
		if (randomWaitMs > 0) {
			// Adds a random extra delay; the wait is skipped when randomWaitMs is zero.
			endTime += MathUtil.randomInt(randomWaitMs) * 1000000L;
		}
		((BotPlayer) owner).setSpeed(0f, 0f);
		((BotPlayer) owner).setRotateSpeed(0f);
		((BotPlayer) owner).getSteering().getWalkBehaviour().setEnabled(false);
		if (lookAt != null) {
			((BotPlayer) owner).getTargetFinder().setLookTarget(lookAt);
			new StringBuilder("[GoalWait] ").append(((BotPlayer) owner).getPseudo()).append(" - ON");
			Log2.debug();
		}
	}

	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		if (GameEngine.getTimer().getCurrentTime() > endTime) {
			status = GoalStatus.COMPLETED;
		}
		return status;
	}

	@Override
	public final void terminate() {
		((BotPlayer) owner).getSteering().getWalkBehaviour().setEnabled(true);
		((BotPlayer) owner).getTargetFinder().setLookTarget(null);
		new StringBuilder("[GoalWait] ").append(((BotPlayer) owner).getPseudo()).append(" - OFF");
		Log2.debug();
	}
}
