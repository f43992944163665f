/*
 * A game state that reacts only to type-11 messages carrying a target GameStateType. When the
 * target is LOADING_WORLD and the game is not already in it, the state sends scene message 101 to
 * the SceneManager. Entry skips the base onEnter, so the game type is not told about this state.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.states.GameStateType;

/** Handles requests to switch to the world loading. */
public final class LoadingState extends GameStateBase {
	@Override
	public final void onEnter() {
	}

	@Override
	public final boolean handleMessage(EntityMessage msg) {
		switch (msg.type) {
		case 11:
			GameStateType state = (GameStateType) msg.extraInfo;
			checkLoadingWorld(state);
			return true;
		default:
			// Other types are reported as unhandled, with no parent fallback.
			return false;
		}
	}

	private void checkLoadingWorld(GameStateType newState) {
		switch (newState) {
		case LOADING_WORLD:
			// Only switch to loading-world if we are not already loading.
			if (((GameBase) this.owner).getState2() != GameStateType.LOADING_WORLD) {
				SceneManager.sendMessage(new SceneMessage(101));
			}
			break;
		default:
			break;
		}
	}
}
