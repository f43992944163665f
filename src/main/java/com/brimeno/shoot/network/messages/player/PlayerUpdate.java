/*
 * Regular player state update, exchanged both ways under code 54. It also carries an ack number
 * and an ack bit field through the AckProvider getters and setters. The message is marked not
 * important, and it owns its NetPlayer, disposing it along with itself.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.general.AckProvider;
import com.brimeno.shoot.network.model.NetPlayer;

/**
 * Player data update
 */
public class PlayerUpdate extends AbstractMessage implements AckProvider {

    public NetPlayer player;
    public long worldTime;
    public short ack;
    public int ackBitField;

    public PlayerUpdate() {
        super();
        // packet is not important
        this.important = false;
    }

    @Override
    public void processServer(ServerController controller) {
        // On the server, stamps the message's worldTime into the player's position before
        // forwarding, so the game reads the time together with the position. The stamp is skipped
        // when the player or its position is null.
        if (this.player != null && this.player.playerPos != null) {
            this.player.playerPos.worldTime = worldTime;
        }
        sendMessageToGame((short) 54);
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 54);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null check lets a message without a player be disposed. Clearing the field means a
        // second dispose does not dispose the player again.
        if (this.player != null) {
            this.player.dispose();
            this.player = null;
        }
    }

    @Override
    public short getAck() {
        return ack;
    }

    @Override
    public void setAck(short ack) {
        this.ack = ack;
    }

    @Override
    public int getAckBitField() {
        return ackBitField;
    }

    @Override
    public void setAckBitField(int ackBitField) {
        this.ackBitField = ackBitField;
    }
}
