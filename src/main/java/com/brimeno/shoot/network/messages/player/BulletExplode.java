/*
 * Tells the client that the bullet with bulletId exploded at position, with the given surface
 * normal. The client forwards it to the game under code 52's neighbour, code 51.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Bullet explode
 */
public class BulletExplode extends AbstractSafeMessage {

    public long bulletId;
    public Vector2f position;
    public Vector2f normal;

    public BulletExplode() {
        // empty
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 51);
    }
}
