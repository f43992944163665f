package com.brimeno.shoot.engine.entity.contract;

/**
 * Interface qui décrit un simple annuaire d'entités
 * Le rafraichissement n'est pas géré
 */
public interface EntityStore {

	/**
	 * Renvoit l'entité associée à l'id spécifiée
	 */
	IdentifiedEntity getEntity(long id);

	/**
	 * Enregistre une entité dans le stock
	 */
	void addEntity(IdentifiedEntity entity);

	/**
	 * Retire une entité du stock
	 */
	void removeEntity(IdentifiedEntity particle);
}
