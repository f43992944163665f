/*
 * Reports that fromPlayerId hit playerId in melee from a given direction. It registers code 48
 * with the base and adds no handling of its own.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * melee hit
 */
public class MeleeHit extends AbstractSafeMessage {

    public int playerId;
    public float direction;
    public int fromPlayerId;

    public MeleeHit() {
        super((short) 48);
    }
}
