/*
 * Sent to the client to pair its local bullet ids with the ids the server assigned. The client
 * forwards both id arrays to the game under code 52.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Map local bullet ids to server bullet ids
 */
public class BulletIdUpdate extends AbstractSafeMessage {

    public long[] localbulletIds;
    public long[] serverBulletIds;

    public BulletIdUpdate() {
        // empty
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 52);
    }
}
