/*
 * Keeps entity containers under string ids so they can be disposed together; registering an id
 * again replaces the earlier container. init only forgets the containers without disposing them,
 * while dispose disposes each one before clearing the map.
 */
package com.brimeno.shoot.engine.entity.manager;

import com.brimeno.shoot.util.Log2;

import java.util.Collection;
import java.util.HashMap;

/**
 * Contient des {@link EntityContainer} et centralise leur enregistrement et leur libération
 */
public class PoolRegistry {

	private HashMap pools = new HashMap();

	private EntityContainer getPool(String id) {
		return (EntityContainer) pools.get(id);
	}

	public final void registerPool(String id, EntityContainer pool) {
		pools.put(id, pool);
	}

	public void init() {
		this.pools.clear();
	}

	public final void dispose() {
		for (Object pool : pools.values()) {
			EntityContainer container = (EntityContainer)pool;
			container.dispose();
		}
		this.pools.clear();
	}

	private void printStats() {
        // Status lines are only built when debug logging is on.
        if (Log2.debugEnabled) {
            Log2.debug("--- pools ---");
            for (Object entityContainer : pools.values()) {
            	EntityContainer container = (EntityContainer) entityContainer;
                container.printStatus();
            }
        }
	}
}
