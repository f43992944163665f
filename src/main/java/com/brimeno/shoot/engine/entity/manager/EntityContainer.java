/*
 * Groups entity pools, finds the pool for a class by its fully qualified name, and passes the
 * pools' created, removed and released events to one listener. A pool must be registered through
 * add before acquire is called for its class, because add both indexes the pool and makes this
 * container its listener. Each update is forwarded to the pools in the order they were added.
 */
package com.brimeno.shoot.engine.entity.manager;

import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Regroupe des {@link EntityPool}, indexés par le nom de la classe d'entité,
 * et relaie leurs événements au listener.
 */
public class EntityContainer implements Updatable {

	/**
	 * Keeps registration order for update, dispose and status printing; childrenByName holds the
	 * same pools keyed by entity class name.
	 */
	protected List children = new ArrayList();
	protected HashMap childrenByName = new HashMap();
	private EntityListener listener;

	public final void setListener(EntityListener listener) {
		this.listener = listener;
	}

	public final void fireCreated(ManagedEntity entity, Object context) {
		// With no listener set, events are dropped without effect.
		if (listener != null) {
			listener.onEntityCreated(entity, context);
		}
	}

	public final void fireRemoved(ManagedEntity entity, Object context) {
		if (listener != null) {
			listener.onEntityRemoved(entity, context);
		}
	}

	public final void fireReleased(ManagedEntity entity) {
		if (listener != null) {
			listener.onEntityReleased(entity);
		}
	}

	public final void add(EntityPool pool) {
		pool.setListener(this);
		this.children.add(pool);
		// A second pool for the same class replaces the first in the map, but both stay in
		// children and keep being updated.
		this.childrenByName.put(pool.getEntityClass().getName(), pool);
	}

	public final Object acquire(Class clazz, Object context) {
		// The class must have been registered with add; otherwise the lookup gives null and the
		// obtain call throws a NullPointerException.
		EntityPool pool = (EntityPool) this.childrenByName.get(clazz.getName());
		return pool.obtain(context);
	}

	public final Object acquireDefault(Class clazz) {
		return acquire(clazz, null);
	}

	/* (non-Javadoc)
	 * @see com.brimeno.shoot.engine.entity.contract.Updatable#updateState(long, float)
	 */
	public void updateState(long time, float pct) {
		for (int i = 0; i < this.children.size(); i++) {
			EntityPool pool = (EntityPool) children.get(i);
			pool.updateState(time, pct);
		}
	}

	/**
	 *  nettoyage des données
	 */
	public final void dispose() {
		for (Object child : this.children) {
			EntityPool entityPool = (EntityPool)child;
			entityPool.dispose();
		}
		// Clearing after disposal leaves the container empty, so pools must be added again before
		// reuse.
		this.children.clear();
		this.childrenByName.clear();
	}

    public final void printStatus() {
    	for (Object child : this.children) {
    		EntityPool entityPool = (EntityPool)child;
    		entityPool.printStatus();
    	}
    }
}
