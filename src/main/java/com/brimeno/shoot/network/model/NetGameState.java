/*
 * Holds a snapshot of a multiplayer game, filled once by the second constructor from a
 * MultiplayerGame: the map list, settings read from the game type, stats, and for each player a
 * full NetPlayer plus its base info. The no-argument constructor leaves every field at its
 * default.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetClass;

import java.util.List;

/**
 * Represent the state of a multiplayer game
 * 
 */
public class NetGameState implements NetClass {

    public NetGameState() {
    }

    public NetGameState(GameStateType state, MultiplayerGame game) {
	this.state = state;

	// Each map is paired with the level type of the game's type, so every entry in mapList carries
	// the same gameLevelType.
	List mapInfoList = game.getMaps();
	mapList = new NetMapInfo[mapInfoList.size()];
	for (int i = 0; i < mapInfoList.size(); i++) {
	    mapList[i] = new NetMapInfo((MapInfo) mapInfoList.get(i), game.getGameType().getLevelType());
	}
	versusBotGame = game.isVersusBot();
	currentMap = game.getMapIndex();
	partyId = game.getPartyId();
	gameStats = game.getStats().toNetStats();
	gameType = game.getGameType().getGameMode();
	scoreLimit = game.getGameType().getScoreLimit();
	timeLimit = game.getGameType().getTimeLimit();
	friendlyFire = game.isFriendlyFire();
	nbLives = game.getGameType().getNbLives();
	worldClockGameEnd = game.getGameType().getWorldClockGameEnd();
	maxPlayers = game.getMaxPlayers();

	// players and playerInfos are parallel arrays: index i in both describes the same player, in
	// the order of game.getPlayers().
	players = new NetPlayer[game.getPlayers().size()];
	playerInfos = new NetPlayerBaseInfo[game.getPlayers().size()];
	for (int i = 0; i < game.getPlayers().size(); i++) {
	    Player player = (Player) game.getPlayers().get(i);
	    NetPlayer netPlayer = player.toNetPlayer(true, true);
	    // playerPos and playerState are used here without a null check, so toNetPlayer(true, true)
	    // must return both filled; each is then flagged forceUpdate.
	    netPlayer.playerPos.forceUpdate = true;
	    netPlayer.playerState.forceUpdate = true;
	    players[i] = netPlayer;

	    NetPlayerBaseInfo info = player.getNetBaseInfo();
	    playerInfos[i] = info;
	}
    }

    public GameStateType state;
    public int partyId;
    public NetMapInfo[] mapList;
    public int currentMap;
    public NetGameStats gameStats;
    public GameMode gameType;
    public int scoreLimit;
    public int timeLimit;
    public boolean versusBotGame;
    public boolean fillWithBotGame;
    public boolean friendlyFire;
    public int nbLives;
    public long worldClockGameEnd;
    public int maxPlayers;
    public NetPlayer[] players;
    public NetPlayerBaseInfo[] playerInfos;
}
