/*
 * Base for states that run the live game. Entry takes the level and the world from the owning
 * game, and each update advances level, world and game type in that order. Messages go first to
 * the game, then to the game type, then to the generic state handling; the first handler that
 * returns true stops the chain.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.world.World2;

/** State used while in game. It makes the world around it work. */
public abstract class GameplayStateBase extends GameStateBase {
	protected GameplayScreen mainWorld;
	private World2 simulation;

	@Override
	public void onEnter() {
		GameBase gameBase = (GameBase) this.owner;
		this.mainWorld = gameBase.getLevel();
		this.simulation = gameBase.getWorld();
		// Called after both fields are set; it fills gameTypeHandler, which updateState and
		// handleMessage rely on.
		super.onEnter();
	}

	@Override
	public void updateState(long elapsedTimeNanos, float elapsedTimeSeconds) {
		this.mainWorld.updateState(elapsedTimeNanos, elapsedTimeSeconds);
		this.simulation.updateState(elapsedTimeNanos, elapsedTimeSeconds);

		this.gameTypeHandler.updateState(elapsedTimeNanos, elapsedTimeSeconds);
	}

	@Override
	public boolean handleMessage(EntityMessage msg) {
		GameBase gameBase = (GameBase) this.owner;
		if (gameBase.handleGameMessage(msg))
			return true;

		// Still null if a message arrives before any onEnter.
		if (gameTypeHandler != null) {
			if (gameTypeHandler.handleMessage(msg))
				return true;
		}

		return super.handleMessage(msg);
	}
}
