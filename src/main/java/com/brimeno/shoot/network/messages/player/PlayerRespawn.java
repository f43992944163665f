/*
 * Respawns a player on the client from the carried NetPlayer, life id and generic attributes. The
 * client forwards it under code 56.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetPlayer;

/**
 * Respawn a player
 */
public class PlayerRespawn extends AbstractSafeMessage {

    public NetPlayer player;
    public byte lifeId;
    
    public GenericAttributes genAttributes;

    public PlayerRespawn() {
        // empty
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 56);
    }

    /**
     * Runs the base disposal first, then disposes the carried player. It clears the reference so
     * the message no longer holds that player.
     */
    @Override
    public void dispose() {
        super.dispose();
        // respawn net player
        player.dispose();
        this.player = null;
    }
}
