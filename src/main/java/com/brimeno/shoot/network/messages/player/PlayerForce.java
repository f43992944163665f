/*
 * Applies a force vector to playerId. Server and client both forward it under code 63, so the same
 * message is handled on either side.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Send a force to player playerId
 */
public class PlayerForce extends AbstractSafeMessage {

    public int playerId;
    public Vector2f force;

    public PlayerForce() {
        // empty
    }

    @Override
    public void processServer(ServerController controller) {
        sendMessageToGame((short) 63);
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 63);
    }
}
