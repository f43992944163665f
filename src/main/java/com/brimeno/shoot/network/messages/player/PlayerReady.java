/*
 * Signals that clientId is ready for partyId. Only the server handles it, forwarding it under code
 * 55.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Player id ready message
 */
public class PlayerReady extends AbstractSafeMessage {

    public int clientId;
    public int partyId;

    public PlayerReady() {
        // empty
    }

    @Override
    public void processServer(ServerController controller) {
        sendMessageToGame((short) 55);
    }
}
