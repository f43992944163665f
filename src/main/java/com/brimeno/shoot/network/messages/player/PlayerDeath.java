/*
 * Describes a player's death to the client: the victim, killer, death and damager types, direction
 * and power. It also names the bullet involved and its position. The client forwards it under code
 * 61.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Player's death message
 */
public class PlayerDeath extends AbstractSafeMessage {

    public int deadPlayerId;
    public int killerPlayerId;
    public DeathType deathType;
    public DamagerType damagerType;
    public float deathDirection;
    public float power;
    public long bulletId;
    public Vector2f bulletPos;

    public PlayerDeath() {
        // empty
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 61);
    }
}
