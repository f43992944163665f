/*
 * Melee attack by playerId. It hands code 49 to the base constructor, and the client passes it on
 * through the base handling only while in game.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * melee attack
 */
public class MeleeAttack extends AbstractSafeMessage {

    public int playerId;

    public MeleeAttack() {
        super((short) 49);
    }

    @Override
    public void processClient(ClientController controller) {
        if (gameStateAtReceive.isIngame())
            super.processClient(controller);
    }
}
