/*
 * Network copy of game statistics: init turns each PlayerStats in the list into a NetPlayerStats,
 * in iteration order, and takes the team scores array from the stats. Before init it holds no
 * player stats and two zeroed team scores.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.network.NetClass;

import java.util.Iterator;

public class NetGameStats implements NetClass {

    public NetPlayerStats[] playerStats = new NetPlayerStats[0];
    public int[] teamScores = new int[2];

    public void init(GameStats stats) {
	playerStats = new NetPlayerStats[stats.getPlayerStatsList().size()];
	int playerStatIndex = 0;

	Iterator iterator = stats.getPlayerStatsList().iterator();
	while (iterator.hasNext()) {
	    PlayerStats playerStats2 = (PlayerStats) iterator.next();
	    NetPlayerStats netPlayerStats = new NetPlayerStats();
	    netPlayerStats.init(playerStats2);
	    playerStats[playerStatIndex] = netPlayerStats;
	    playerStatIndex++;
	}

	teamScores = stats.getScores();
    }
}
