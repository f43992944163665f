/*
 * Holds gameplay in a start phase. Entry starts the level, resets the session clock, refreshes
 * player states, disables local player control and queues a type-8 message to the game entity with
 * a 5000 delay. Each update runs the gameplay base update first. Once that message has come back
 * and set started, and the level reports ready, the state machine moves to GAME_PLAYING, provided
 * the game type allows respawn.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.states.GameStateType;

/** The game starts... the player should be stuck there. */

public final class GameStartState extends GameplayStateBase {
	/**
	 * False from onEnter until the delayed type-8 message is handled; it gates the switch to
	 * GAME_PLAYING.
	 */
	private boolean started;

	@Override
	public final void onEnter() {
		// Runs first so that mainWorld and gameTypeHandler are set before they are used below.
		super.onEnter();

		mainWorld.start();
		this.started = false;

		GameSession.getTimer().getClock().reset(true);
		GameEvents.updatePlayerStates((Game) this.owner);

		EntityMessage msg = GameEngine.getEntities().createMessage(0L,
				EntityRegistry.GAME, (short) 8);
		GameEngine.getEntities().sendMessage(msg, 5000);

		// The player must not have control while waiting for the start.
		if (((GameBase) this.owner).getLocalPlayer() != null) {
			((GameBase) this.owner).getLocalPlayer().setControlEnabled(false);
		}

		return;
	}

	@Override
	public final void updateState(long elapsedNanos, float elapsedSeconds) {
		super.updateState(elapsedNanos, elapsedSeconds);

		// Started alone is not enough: the switch also waits for a ready level and a game type
		// that allows respawn, and the check repeats every update until all hold.
		if (started && mainWorld.getLevel().isReady()) {
			if (gameTypeHandler.allowsRespawn()) {
				this.machine.changeTo(GameStateType.GAME_PLAYING);
			}
		}
	}

	@Override
	public final boolean handleMessage(EntityMessage msg) {
		switch (msg.type) {
		case 8:
			// Posted by onEnter once the start delay has elapsed.
			started = true;
			return true;
		default:
			break;
		}

		// Any other type passes to the game, then to the game type, then to the base state
		// handling.
		return super.handleMessage(msg);
	}
}
