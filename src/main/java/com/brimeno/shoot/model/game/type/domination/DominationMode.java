/*
 * Domination mode is a team deathmatch game built with the domination game mode and level type,
 * and it adds no behaviour of its own.
 */
package com.brimeno.shoot.model.game.type.domination;

import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ingame.TeamDeathmatchGame;

public final class DominationMode extends TeamDeathmatchGame {

	public DominationMode(Game g) {
		super(g, GameMode.DOMINATION, LevelType.DOMINATION);
	}

}
