package com.brimeno.shoot.engine.entity.contract;

/**
 * Interface d'une entité qui peut être recyclée
 * Une telle entité doit être mise à jour
 */
public interface ManagedEntity extends Updatable{

	/**
	 * Indique si la particule est encore active
	 */
	boolean isActive();
	
	/**
	 * Est appelée pour permettre à l'entité de libérer des ressources : nettoyer ses buffers, unregister des handler d'event...
	 */
	void dispose();

	/**
	 * Est appelée juste après le recyclage de l'objet depuis le pool
	 */
	void onCreation();
}
