/*
 * Wraps a NetGameState snapshot of a multiplayer game. The client forwards it to the game under
 * code 57. The no-argument constructor leaves gs null, while the others build it from a state type
 * and the game.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetGameState;

/**
 * Mise à jour de l'état de la partie.
 */
public class GameStateUpdate extends AbstractSafeMessage {
	public NetGameState gs;

	public GameStateUpdate() {
	}
	
	/**
	 * Uses the game's getState2() result as the state type, then delegates to the two-argument
	 * constructor.
	 */
	public GameStateUpdate(MultiplayerGame game) {
		this(game.getState2(), game);
	}
	
	public GameStateUpdate(GameStateType type, MultiplayerGame game) {
		gs = new NetGameState(type, game);
	}

	@Override
	public void processClient(ClientController controller) {
		sendMessageToGame((short) 57);
	}
}
