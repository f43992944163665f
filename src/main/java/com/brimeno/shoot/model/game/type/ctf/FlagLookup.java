/*
 * Game-type callbacks that find a team's flag and handle flag pickups.
 */
package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.model.creature.player.Player;

public interface FlagLookup {
    Flag getFlagByTeam(int i);

    Flag getFlagByOwner(int i);

    void onFlagPicked(Flag flag, Player player);
}
