/*
 * Announces that the client identified by clientId has logged out, with its spectator flag. Server
 * and client both hand it to the game under the same code, 60.
 */
package com.brimeno.shoot.network.messages.login;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Send to the client, player logged out
 */
public class PlayerLogout extends AbstractSafeMessage {

    public int clientId;
    public boolean spectator;

    public PlayerLogout() {
        // empty
    }

    @Override
    public void processServer(ServerController controller) {
        sendMessageToGame((short) 60);
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 60);
    }
}
