/*
 * Handles a player's switch to another team, from local input and from network messages. In
 * multiplayer, input only sends a PlayerChangeTeam through the client controller. onMessage
 * applies the change, broadcasts it with a snapshot of the game stats and schedules a delayed
 * respawn. onMessageUnlocked applies the broadcast team and stats. Offline, input applies the
 * change directly. Every path goes through changeTeam, whose false result for a null player or an
 * unchanged team stops any broadcast or respawn.
 */
package com.brimeno.shoot.model.game.actions;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.effect.RespawnTask;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.GameMessageHandler;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.player.PlayerChangeTeam;

public class ChangeTeamAction extends GameMessageHandler {

	public ChangeTeamAction(Game game) {
		super(game, 66, true);
		excludeStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING,
				GameStateType.GAME_FINISHED});
		allowStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING,
				GameStateType.GAME_FINISHED});
	}
	
	@Override
	protected final void handleInput(Object... args) {
		final Player player = (Player) args[0];
		final int team = (Integer) args[1];
		
		if(isMultiplayer()) {
			// The team check here means no message is sent for a request that changes nothing; the
			// receiver checks again inside changeTeam.
			if(player != null && player.getTeamId() != team) {
				final PlayerChangeTeam msg = new PlayerChangeTeam();
				msg.playerId = player.getClientId();
				// The team is narrowed to a byte for the message, so ids outside -128..127 wrap.
				msg.newTeam = (byte) team;
				network.getClientController().send(msg);
			}
		} else {
			// Offline, the delayed respawn is scheduled only when the team really changed.
			if(changeTeam(player, team))
				game.getGameType().respawnPlayerDelayed(player);
		}
	}
	
	@Override
	protected final void onMessage(AbstractMessage msg) {
		// Versus-bot games drop incoming team changes before anything is read or applied.
		if(game.isVersusBot())
			return;
		
		final PlayerChangeTeam teamMsg = (PlayerChangeTeam) msg;
		final Player player = game.getPlayerById(teamMsg.playerId);
		
		// The old team must be read before changeTeam overwrites it. A missing player gives 0, but
		// changeTeam then returns false, so that value is never used.
		final int oldTeam = (player != null) ? player.getTeamId() : 0;
		if(changeTeam(player, teamMsg.newTeam)) {
			final PlayerChangeTeam teamMsgNew = new PlayerChangeTeam();
			teamMsgNew.playerId = teamMsg.playerId;
			teamMsgNew.newTeam = teamMsg.newTeam;
			// Stats are taken after changeTeam re-initialised this player's entry, so receivers
			// apply the reset figures.
			teamMsgNew.gameStats = game.getStats().toNetStats();
			network.getServerController().broadcast(teamMsgNew, true);
			// A player whose team id was 0 before the change switches teams without a delayed
			// respawn.
			if(oldTeam != 0)
				game.getGameType().respawnPlayerDelayed(player);
		}
	}
	
	@Override
	protected final void onMessageUnlocked(AbstractMessage msg) {
		final PlayerChangeTeam teamMsg = (PlayerChangeTeam) msg;
		final Player player = game.getPlayerById(teamMsg.playerId);
		changeTeam(player, teamMsg.newTeam);
		// Stats are optional in the message; without them only the team is changed.
		if(teamMsg.gameStats != null) {
			game.getStats().apply(teamMsg.gameStats, game);
		}
	}
	
	private static void announceTeamJoin(Player player) {
		String msg = player.getPseudo() + " joined the ";
		if(player.getTeamId() == 1) {
			msg += "blue team";
		} else {
			msg += "red team";
		}
		GameSession.getWorld().addMessage(msg);
	}
	
	/**
	 * 
	 * @param player
	 * @return true if the player's team has been changed. Otherwise false.
	 */
	private boolean changeTeam(Player player, int team) {
		// Returning before any side effect lets callers use the result to decide on broadcasting
		// and respawning.
		if((player == null) || (team == player.getTeamId()))
			return false;
		
		player.setTeamId(team);
		player.setFlagA(true);
		final GameStats stats = game.getStats();
		// If stats are absent or hold no entry for this player, the reset is skipped.
		if(stats != null && stats.getStats(player) != null)
			stats.getStats(player).init();
		String msg = player.getPseudo() + " joined the ";
		// Team id 1 reads as blue; every other id, 0 included, reads as red.
		if(player.getTeamId() == 1) {
			msg += "blue team";
		} else {
			msg += "red team";
		}
		GameSession.getWorld().addMessage(msg);
		// Only a player whose state is 2 is reset and given a new RespawnTask. The task is owned
		// by and attached to that player and started at once.
		if(player.getState() == 2) {
			player.reset(false);
			final RespawnTask respawn = (RespawnTask) EntityFactory.getInstance().create(RespawnTask.class);
			respawn.setOwner(player);
			respawn.attach(player);
			respawn.start();
		}
		return true;
	}

}
