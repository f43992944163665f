/*
 * A gameplay state that handles a type-9 message by applying the GenericAttributes in extraInfo2
 * to the Player in extraInfo through GameEvents.applyAttributes. Every other message goes down the
 * gameplay chain.
 */
package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;

/**
 * Spawns a player when a spawn message is received.
 */
public final class PlayerSpawnState extends GameplayStateBase {
	@Override
	public final void onEnter() {
		super.onEnter();
	}

	@Override
	public final boolean handleMessage(EntityMessage msg) {
		switch (msg.type) {
		case 9:
			// Both casts assume the sender filled extraInfo and extraInfo2 with these types.
			Player player = (Player) msg.extraInfo;
			GenericAttributes attrs = (GenericAttributes) msg.extraInfo2;
			GameEvents.applyAttributes((Game) this.owner, player, attrs);
			return true;
		default:
			break;
		}

		return super.handleMessage(msg);
	}
}
