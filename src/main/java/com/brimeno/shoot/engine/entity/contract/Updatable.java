package com.brimeno.shoot.engine.entity.contract;

/**
 * Marqueur des objets qui peuvent être mis à jour
 */
public interface Updatable {
	
	/**
	 * Met à jour l'état de l'objet : position, animation, timeout...
	 */
	void updateState(long time, float pct);

}
