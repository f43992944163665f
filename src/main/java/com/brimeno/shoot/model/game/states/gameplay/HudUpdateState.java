/*
 * A game state whose every update runs the empty base update and then calls
 * GameEvents.handleMapLoadFailure for the owning game.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.model.game.Game;

/** Update the HUD */

public final class HudUpdateState extends GameStateBase {
	@Override
	public final void updateState(long elapsedTimeNanos, float elapsedTimeSeconds) {
		super.updateState(elapsedTimeNanos, elapsedTimeSeconds);
		GameEvents.handleMapLoadFailure((Game) this.owner);
	}
}
