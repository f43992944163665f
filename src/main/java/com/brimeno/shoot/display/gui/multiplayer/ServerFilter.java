/*
 * Server list filter whose defaults accept every server; matches rejects a server at the first
 * rule it fails.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.network.model.ServerDescription;

public final class ServerFilter {

  public boolean  showEmpty               = true;
  public boolean  showFull                = true;
  public boolean  showPasswordProtected   = true;
  public boolean  friendsOnly             = false;
  public GameMode gameType                = null;
  public String   serverName              = "";

  /**
   * False only when every field is at its default, where matches would accept any server.
   */
  public boolean isFiltering() {
    if (showEmpty && showFull && showPasswordProtected && !friendsOnly && gameType==null && serverName.isEmpty()) {
      return false;
    }

    return true;
  }

  public boolean matches(ServerDescription server) {
    // hasFriends is nullable; null counts as no friends, so such servers are hidden when
    // friendsOnly is set.
    if (friendsOnly && (server.hasFriends==null || !server.hasFriends)) {
      return false;
    }

    if (!showEmpty && server.nbPlayers==0) {
      return false;
    }

    // Full means nbPlayers equals nbPlayersMax exactly, e.g. 8 of 8.
    if (!showFull && server.nbPlayers==server.nbPlayersMax) {
      return false;
    }

    if (!showPasswordProtected && server.needPassword) {
      return false;
    }

    if (gameType!=null && gameType!=server.gameType) {
      return false;
    }

    // Case-sensitive substring test: the text "arena" matches "Big arena" but not "Arena One".
    if (!serverName.isEmpty() && !server.serverName.contains(serverName)) {
      return false;
    }

    return true;
  }
}
