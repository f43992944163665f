/*
 * Network copy of one player's statistics: init copies the client id of the stats' player and each
 * counter, ratio, ping and score. Counters, score and ping are held as shorts.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.network.NetClass;

public class NetPlayerStats implements NetClass {

    public void init(PlayerStats playerStats2) {
	// playerStats2.player must be non-null, since its client id is read first.
	clientId = playerStats2.player.getClientId();
	nbFrags = playerStats2.nbFrags;
	nbShoots = playerStats2.nbShoots;
	nbHits = playerStats2.nbHits;
	nbDeath = playerStats2.nbDeath;
	hitRatio = playerStats2.hitRatio;
	deathRatio = playerStats2.deathRatio;
	ping = playerStats2.ping;
	score = playerStats2.score;
    }

    public int clientId;
    public short score;
    public short nbFrags;
    public short nbShoots;
    public short nbHits;
    public short nbDeath;
    public float hitRatio;
    public float deathRatio;
    public short ping;
}
