/*
 * Carries a bullet's position, speed vector and world time to the client. The client forwards it
 * under code 53, but only while in game.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Update a bullet information
 */
public class BulletUpdate extends AbstractSafeMessage {

    public Vector2f position;
    public Vector2f speedVector;
    public long bulletId;
    public long worldTime;

    public BulletUpdate() {
        // Both vectors are created up front, so the fields are non-null even before they are
        // filled.
        this.position = new Vector2f();
        this.speedVector = new Vector2f();
    }

    @Override
    public void processClient(ClientController controller) {
        // Updates that arrive while not in game are dropped and never reach the game.
        if (gameStateAtReceive.isIngame())
            sendMessageToGame((short) 53);
    }
}
