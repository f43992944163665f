/*
 * Root of the game states. On entry each state fetches the owner's game type and reports its own
 * state type to it, so the game type knows which state is active. Exit does nothing, and so does
 * the default update.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.state.State;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;

/** Base of the game states; tells the game type which state is active. */
public abstract class GameStateBase extends State {

	protected BaseGameType gameTypeHandler;

	@Override
	public void onEnter() {
		GameBase gameBase = (GameBase) this.owner;
		this.gameTypeHandler = gameBase.getGameType();
		// getType() must return a GameStateType, or this cast fails.
		this.gameTypeHandler.setState((GameStateType) getType());
	}

	@Override
	public final void onExit() {
	}

	@Override
	public void updateState(long elapsedTimeNanos, float elapsedTimeSeconds) {
	}

	protected final void setHudHidden(boolean hidden) {
		GameEvents.setLocalPlayerFlag((Game) this.owner, false);
	}

}
