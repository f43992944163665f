/*
 * Describes a game server for a listing: its address and port identify it, and the other fields
 * give name, password need, player and bot counts, game mode, map and player list. A new instance
 * marks its player count and ping as unknown with -1.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.network.NetClass;

/**
 * Description of a server
 * 
 */
public class ServerDescription implements NetClass {

	public ServerDescription() {
		nbPlayers = -1;
		gameType = null;
	}

	public String serverName;
	public String ipAddress;
	public int netPort;
	public boolean needPassword;
	public int nbPlayers;
	public int nbBots;
	public boolean versusBot;
	public boolean fillWithBot;
	public int nbPlayersMax;
	public int ping = -1;
	public GameMode gameType;
	public String currentMap;
	public boolean changed;
	public ServerPlayer[] players;
	public Boolean hasFriends;

	/**
	 * Copies the descriptive fields from another description; ipAddress, netPort, ping, changed
	 * and hasFriends keep their current values.
	 */
	public void init(ServerDescription description) {
		serverName = description.serverName;
		needPassword = description.needPassword;
		nbPlayers = description.nbPlayers;
		nbBots = description.nbBots;
		versusBot = description.versusBot;
		fillWithBot = description.fillWithBot;
		nbPlayersMax = description.nbPlayersMax;
		gameType = description.gameType;
		currentMap = description.currentMap;
		// description.players must be non-null; each entry goes through the ServerPlayer copy
		// constructor, so the two arrays share no ServerPlayer objects.
		players = new ServerPlayer[description.players.length];
		for (int i = 0; i < description.players.length; i++) {
			players[i] = new ServerPlayer(description.players[i]);
		}
	}

	/**
	 * Matches on address and port only, ignoring every other field; this ipAddress must be
	 * non-null. Its parameter type makes this an overload of Object.equals, not an override.
	 */
	public boolean equals(ServerDescription serverPlayer) {
		if (serverPlayer == null || !ipAddress.equals(serverPlayer.ipAddress) || netPort != serverPlayer.netPort) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return ipAddress + ":" + netPort;
	}
}
