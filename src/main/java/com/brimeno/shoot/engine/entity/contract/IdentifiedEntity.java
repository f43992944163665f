package com.brimeno.shoot.engine.entity.contract;

/**
 * An entity with a numeric id that also receives messages.
 */
public interface IdentifiedEntity extends MessageHandler {

	long getId();
	
	/**
	 * The id is the key an EntityStore uses to find the entity.
	 */
	void setId(long id);

	/**
	 * Est appelée pour permettre à l'entité de libérer des ressources : nettoyer ses buffers, unregister des handler d'event...
	 */
	void dispose();
}
