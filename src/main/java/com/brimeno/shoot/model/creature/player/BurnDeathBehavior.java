/*
 * Plays a burn death by asking the entity factory for a blood effect, adding the player as its
 * child, then starting it.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.model.effect.BloodEffect;
import com.brimeno.shoot.model.entity.EntityFactory;

final class BurnDeathBehavior implements DeathTypeBehavior {
	@Override
	public final void playDeath(Player player) {
		BloodEffect bloodEffect = (BloodEffect) EntityFactory.getInstance().create(BloodEffect.class);
		
		bloodEffect.addChild(player);
		
		bloodEffect.start();
	}
}
