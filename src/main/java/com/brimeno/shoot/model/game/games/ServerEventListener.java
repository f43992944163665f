/*
 * Links server startup to the in-process client that joins it. When the server peer named
 * SERVER_START reports, it starts the client and connects it as SERVER_CONNECT; when that client
 * connects, it logs in as SERVER ROBOT and restarts the game. A peer that is not ready causes the
 * other controller to be stopped and a ConfigException carrying the peer's name to be thrown.
 * Other peer events are ignored.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;
import com.brimeno.shoot.util.ConfigException;
import com.brimeno.shoot.util.Log2;

final class ServerEventListener implements PeerListener {

  private ServerGame game;

  ServerEventListener(ServerGame game) {
    this.game = game;
  }

  @Override
  public final void onServerConnected(ServerPeer server) {
    // Only the startup peer is acted on; other server peers are ignored.
    if (server.address.equals("SERVER_START")) {
      Log2.info("[game] server start ---------------------");
      NetManager network = GameSession.getNetwork();
      if (server.ready) {
        network.getClientController().start();
        network.getClientController().connect("SERVER_CONNECT");
      } else {
        network.getClientController().stop();
        throw new ConfigException(server.name);
      }
    }
  }

  @Override
  public final void onServerDisconnected(ServerPeer server) {

  }

  @Override
  public final void onClientUpdated(ClientPeer client) {

  }

  @Override
  public final void onClientError(ClientPeer client) {

  }

  @Override
  public final void onClientDisconnected(ClientPeer client) {

  }

  @Override
  public final void onClientConnected(ClientPeer client) {
    if (client.address.equals("SERVER_CONNECT")) {
      if (client.ready) {
        PlayerLogin playerLogin = new PlayerLogin();
        playerLogin.password = game.getPassword();
        playerLogin.playerInfo.pseudo = "SERVER ROBOT";
        playerLogin.spectator = NetSettings.getInstance().isSpectator();
        GameSession.getNetwork().getClientController().send(playerLogin);
        // The restart runs only after the login message has been sent.
        ServerGame2.getInstance().restartGame();
      } else {
        GameSession.getNetwork().getServerController().stop();
        throw new ConfigException(client.name);
      }
    }
  }
}
