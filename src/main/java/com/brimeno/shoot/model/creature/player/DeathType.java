/*
 * Enumerates death kinds, implementing NetClass, each holding one behavior instance built when the
 * enum loads; doDeath passes only the player to that behavior.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.network.NetClass;

public enum DeathType implements NetClass {
	BLOOD_EXPLODE(new BloodDeathBehavior()),
	BURN_EXPLODE(new BurnDeathBehavior()),
	PLASMA_EXPLODE(new PlasmaDeathBehavior()),
	BODY_SPLIT(new BodySplitDeathBehavior()),
	/**
	 * BODY_SPLIT and BODY_SPLIT2 each get their own BodySplitDeathBehavior instance.
	 */
	BODY_SPLIT2(new BodySplitDeathBehavior());
	
	private DeathTypeBehavior behaviorClass;
	
	private DeathType(DeathTypeBehavior behaviorClass) {
		this.behaviorClass = behaviorClass;
	}
	
	public final void doDeath(Player player, float posX, float posY) {
		behaviorClass.playDeath(player);
	}
}
