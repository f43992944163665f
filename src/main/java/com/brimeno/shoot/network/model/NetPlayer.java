/*
 * Network form of a player: its entity and client ids plus a position part and a game-state part;
 * dispose releases each non-null part and clears its reference.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.network.NetClass;

/**
 * a Player in net format
 * 
 */
public class NetPlayer implements NetClass {

    public void dispose() {
	if (playerPos != null) {
	    playerPos.dispose();
	    playerPos = null;
	}
	if (playerState != null) {
	    playerState.dispose();
	    playerState = null;
	}
    }

    public long entityId;
    public int clientId;

    public NetPlayerPos playerPos;
    public NetPlayerGameState playerState;
}
