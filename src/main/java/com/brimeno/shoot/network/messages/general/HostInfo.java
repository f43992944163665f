/*
 * Answers a client query with a description of the server. On the server, processServer builds a
 * new HostInfo from the current ServerGame2 and NetSettings, including every player and the
 * current map name. It sends the reply over TCP on the inherited connection.
 */
package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.model.ServerPlayer;

public class HostInfo extends AbstractMessage {
	public ServerDescription serverDesc;

	public HostInfo() {
		important = true;
	}

	@Override
	public void processServer(ServerController controller) {
		super.processServer(controller);
		ServerGame2 game = ServerGame2.getInstance();
		HostInfo hi = new HostInfo();
		NetSettings netSettings = NetSettings.getInstance();
		hi.serverDesc = new ServerDescription();
		// A password is required exactly when the game password is non-empty. getPassword must not
		// return null here, or isEmpty throws.
		hi.serverDesc.needPassword = !game.getPassword().isEmpty();
		hi.serverDesc.serverName = netSettings.getServerName();
		hi.serverDesc.ipAddress = netSettings.getServerAddress();
		hi.serverDesc.netPort = netSettings.getNetPort();
		hi.serverDesc.nbPlayers = game.getMinPlayers();
		hi.serverDesc.nbBots = game.getBotCount();
		hi.serverDesc.nbPlayersMax = game.getFreeSlots();
		hi.serverDesc.versusBot = game.isVersusBot();
		hi.serverDesc.gameType = game.getGameType().getGameMode();
		hi.serverDesc.players = new ServerPlayer[game.getPlayers().size()];
		// Each entry of getPlayers() must be a Player, or the cast throws ClassCastException. The
		// array has one slot per player, in list order.
		for (int i = 0; i < game.getPlayers().size(); i++) {
			Player player = (Player) game.getPlayers().get(i);
			ServerPlayer sp = new ServerPlayer();
			sp.pseudo = player.getPseudo();
			sp.accountType = player.getAccountType();
			sp.accountId = player.getAccountExternalId();
			// The external account id is preferred. If it is null or empty, the internal account
			// id is used instead.
			if (sp.accountId == null || sp.accountId.equals("")) {
				sp.accountId = player.getAccountId();
			}
			hi.serverDesc.players[i] = sp;
		}

		MapInfo currentMap = game.getCurrentMap();
		// Without a current map, currentMap is sent as null.
		if (currentMap != null) {
			hi.serverDesc.currentMap = game.getCurrentMap().getName();
		}
		else {
			hi.serverDesc.currentMap = null;
		}

		// The reply is built in full before this check, but it is only sent while the connection
		// is still connected. Otherwise it is discarded.
		if (connection.isConnected()) {
			connection.sendTCP(hi);
		}
	}
}
