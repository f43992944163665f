/*
 * Respawns a player at a point chosen by the game type and replays that respawn on other peers.
 * Only exclude mode acts on input: it picks the best PlayerLife, applies it, broadcasts a
 * PlayerRespawn in multiplayer, then runs the shared respawnPlayer steps. Both incoming handlers
 * use applyRespawn, which updates the player from the net snapshot, applies the life id and runs
 * the same steps.
 */
package com.brimeno.shoot.model.game.actions;

import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.GameMessageHandler;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.player.PlayerRespawn;

public class PlayerRespawnAction extends GameMessageHandler {

	public PlayerRespawnAction(Game game) {
		super(game, 56, true);
		excludeStates(new GameStateType[]{GameStateType.GAME_PLAYING});
		allowStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING});
	}
	
	@Override
	protected final void handleInput(Object... args) {
		final Player player = (Player) args[0];
		final GenericAttributes attr = (GenericAttributes) args[1];
		
		if(isExcludeMode()) {
			final PlayerLife life = game.getGameType().findBestRespawn(player);
			// When findBestRespawn gives no life, nothing is applied or sent.
			if(life != null) {
				player.respawnFrom(life);
				if(isMultiplayer()) {
					final PlayerRespawn msg = new PlayerRespawn();
					msg.player = player.toNetPlayer(true, true);
					// The life id is read from getNetFlags after respawnFrom has applied the
					// chosen life.
					msg.lifeId = player.getNetFlags();
					msg.genAttributes = attr;
					network.getServerController().broadcast(msg, true);
				}
				respawnPlayer(player, attr);
			}
		}
	}
	
	private void respawnPlayer(Player player, GenericAttributes attr) {
		final boolean localPlayer = player == game.getLocalPlayer();
		// Only the local player's startable flag is refreshed, from game.canStart.
		if(localPlayer)
			game.getLocalPlayer().setStartable(game.canStart());
		// The level's active player is switched only for the focused player or the local one.
		if(game.findFocusedPlayer() == player || localPlayer) {
			game.getLevel().setActivePlayer(player);
		}
		// onFirstRespawn runs before player.respawn on every path, with the attributes from input
		// or from the message.
		game.getGameType().onFirstRespawn(player, attr);
		player.respawn();
	}
	
	@Override
	protected final void onMessage(AbstractMessage msg) {
		applyRespawn((PlayerRespawn) msg);
	}
	
	@Override
	protected final void onMessageUnlocked(AbstractMessage msg) {
		applyRespawn((PlayerRespawn) msg);
	}
	
	private void applyRespawn(PlayerRespawn respawn) {
		// Both forceUpdate flags are set before updatePlayer reads the snapshot.
		respawn.player.playerPos.forceUpdate = true;
		respawn.player.playerState.forceUpdate = true;
		final Player player = multiplayerGame.updatePlayer(respawn.player);
		// If the player returned by updatePlayer is not in the game, the life and respawn steps
		// are skipped.
		if(game.containsPlayer(player)) {
			player.applyLife(respawn.lifeId);
			respawnPlayer(player, respawn.genAttributes);
		}
	}
}
