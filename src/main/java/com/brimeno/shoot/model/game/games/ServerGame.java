/*
 * Configures and launches a dedicated server from the server config file. It copies the network
 * settings, then validates player count, limits, lives, maps and bot options, throwing
 * ConfigException at the first invalid setting. The peer listener is attached and the server
 * controller started only after every check passes, so a bad config never starts the server.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.a.server.ServerFile;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.util.ConfigException;

import java.util.ArrayList;
import java.util.List;

public final class ServerGame extends ServerGame2 {

  public final void start() {
    ServerFile file = GameEngine.getServerConfig();
    {
      {
        NetSettings netSettings = NetSettings.getInstance();
        netSettings.setPublicServer(file.config.internet);
        netSettings.setServerName(file.config.serverName);
        netSettings.setNetPort(file.config.netPort);
        netSettings.setDedicated(true);
        netSettings.setSpectator(true);
      }
      setServerName(file.config.serverName);
      setPassword(file.config.connectionPassword);
      clearMaps();
      BaseGameType gameType = null;
      gameType = switchGameType(file.config.gameType);
      setMaxPlayers(file.config.maxPlayers);

      // Checked after setMaxPlayers, so the value is already stored when this throws; 0 and 1 are
      // rejected.
      if (file.config.maxPlayers <= 1) {
        throw new ConfigException("The maximum number of players should be at least 2");
      }

      // A zero limit is an error only when it is the mode's only limit; when both limits are
      // supported, the check below rejects both being zero. Example: score limit 0 with time limit
      // 10 passes, while both at 0 throws.
      if (gameType.getGameMode().isSupportsScoreLimit()) {
        gameType.setScoreLimit(file.config.scoreLimit);
        if (file.config.scoreLimit == 0 && !gameType.getGameMode().isSupportsTimeLimit()) {
          throw new ConfigException("The game should have a score limit");
        }
      }
      if (gameType.getGameMode().isSupportsTimeLimit()) {
        gameType.setTimeLimit(file.config.timeLimit);
        if (file.config.timeLimit == 0 && !gameType.getGameMode().isSupportsScoreLimit()) {
          throw new ConfigException("The game should have a time limit");
        }
      }
      if (gameType.getGameMode().isSupportsTimeLimit()
          && gameType.getGameMode().isSupportsScoreLimit()
          && file.config.scoreLimit == 0 && file.config.timeLimit == 0) {
        throw new ConfigException("The game should have a time or score limit");
      }
      if (gameType.getGameMode().isSupportsNbLives()) {
        gameType.setNbLives(file.config.nbLives);
        if (file.config.nbLives <= 0) {
          throw new ConfigException("The number of lives should be at least 1");
        }
      }
      if (gameType.isTeamGame()) {
        setFriendlyFire(file.config.friendlyFire);
      }
      // Unknown names are collected first, so one exception lists all of them, one per line.
      List invalidMaps = new ArrayList();
      for (String mapName : (List<String>) file.config.mapNames) {
        MapInfo mapInfo;
        if ((mapInfo = getMapManager().findMapByName(gameType.getLevelType(), mapName)) != null) {
          addMap(mapInfo);
        } else {
          invalidMaps.add(mapName);
        }
      }
      if (invalidMaps.size() > 0) {
        String errorDetail = "Invalid maps in config: these maps do not exist:\n";
        for (Object s : invalidMaps) {
          String s1 = (String) s;
          errorDetail += s1 + "\n";
        }
        throw new ConfigException(errorDetail);
      }
      // Catches an empty mapNames list, which yields no maps and no invalid names either.
      if (getMaps().size() == 0) {
        throw new ConfigException("Invalid map list in config: the list is empty");
      }
      setBotLevel(file.config.botsLevel);
      if (file.config.versusBots) {
        // With versus bots, an odd cap such as 7 is rejected.
        if (file.config.maxPlayers % 2 == 1) {
          throw new ConfigException("The max number of players should be even with autobots activated");
        }
        setVersusBot(true);
      } else {
        // Adds at most maxPlayers - 1 bots, keeping one slot free: nbBots 10 with a cap of 8
        // yields 7 bots.
        for (int i = 0; i < file.config.nbBots && i < getMaxPlayers() - 1; i++) {
          createRandomBot(file.config.botsLevel);
        }
      }
    }


    // The listener is added before the server starts, so it is in place for the startup peer's
    // event.
    network.addListener(new ServerEventListener(this));
    serverController.start();
  }
}
