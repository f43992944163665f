/*
 * Reports playerId moving to newTeam along with updated game stats. It registers code 66 with the
 * base and adds no handling of its own.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetGameStats;

/**
 * Player change his team
 */
public class PlayerChangeTeam extends AbstractSafeMessage {

    public int playerId;
    public byte newTeam;
    public NetGameStats gameStats;

    public PlayerChangeTeam() {
        super((short) 66);
    }
}
