/*
 * Recycles instances of one entity class: new instances come from the class's no-argument
 * constructor, free ones wait on a stack, and active ones are updated each tick until they report
 * inactive and go back to the stack. obtain and preallocate notify the listener, so setListener,
 * which EntityContainer.add calls, must run before them. allEntities keeps every instance created
 * so dispose reaches all of them.
 */
package com.brimeno.shoot.engine.entity.manager;

import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A Entity Pool defines a set of entities
 * it is in charge of creating the entities (with a preallocated number)
 * and manages their recycling
 */
public final class EntityPool implements Updatable {

	private EntityContainer listener;
	/**
	 * Every instance ever created; it only grows with demand and is emptied only by dispose.
	 */
	private List allEntities = new ArrayList();
	private Stack freeEntities = new Stack();
	private List activeEntities = new ArrayList();
	/**
	 * Second buffer swapped with activeEntities on each update so no new list is allocated per
	 * tick.
	 */
	private List nextActiveEntities = new ArrayList();

	private Class entityClass;

	/**
	 * @param entityClass the class of the pooled entities
	 * @param preallocate the number of instances created up front
	 */
	@SuppressWarnings("unchecked")
	public EntityPool(Class entityClass, int preallocate) {
		this.entityClass = entityClass;
		try {
			// pré-allocation d'instances
			for (int i = 0;i<preallocate;i++) {
				// Instances made here trigger no created event, since no listener can be set yet.
				ManagedEntity entity = (ManagedEntity)entityClass.newInstance();
				freeEntities.add(entity);
				allEntities.add(entity);
			}
		}
        catch (Exception e) {
            throw new RuntimeException("Error creating particle set "+entityClass.getName(), e);
        }
	}

	/**
	 * @param listener the listener to set
	 */
	public final void setListener(EntityContainer listener) {
		this.listener = listener;
	}

	/**
	 * @return the entity class
	 */
	public final Class getEntityClass() {
		return entityClass;
	}

	public final void preallocate(Object context, final int amount) {
		try {
			for (int i = 0;i<amount;i++) {
				ManagedEntity entity = (ManagedEntity)entityClass.newInstance();
				listener.fireCreated(entity, context);
				freeEntities.add(entity);
				allEntities.add(entity);
			}
		}
        catch (Exception e) {
            throw new RuntimeException("Error creating new object "+entityClass.getName(), e);
        }
	}

	public final ManagedEntity obtain(Object context) {
		ManagedEntity entity = null;
		if (!freeEntities.isEmpty()) {
			// Stack order means the most recently released entity is reused first.
			entity = (ManagedEntity)freeEntities.pop();
		}
		if (entity == null) {
			try {
				entity = (ManagedEntity)entityClass.newInstance();
				listener.fireCreated(entity, context);
				allEntities.add(entity);
			}
	        catch (Exception e) {
	            throw new RuntimeException("Error creating new object "+entityClass.getName(), e);
	        }
		}
		activeEntities.add(entity);
		// onCreation runs on both recycled and newly built instances, letting them reset their
		// state before use.
		entity.onCreation();
		listener.fireRemoved(entity, context);
		return entity;
	}

	public final void updateState(final long time, final float pct) {
		for (int i=0; i<activeEntities.size(); i++) {
			ManagedEntity entity = (ManagedEntity) activeEntities.get(i);
			entity.updateState(time, pct);
			// Each entity is checked right after its own update, so one that ends this tick is
			// freed the same tick. Example: active [A,B,C] with B ending puts B on the free stack
			// and leaves next active as [A,C].
			if (!entity.isActive()) {
				freeEntities.add(entity);
				listener.fireReleased(entity);
			}
			else {
				nextActiveEntities.add(entity);
			}
		}
		List tempList = activeEntities;
		activeEntities = nextActiveEntities;
		nextActiveEntities = tempList;
		// After the swap, the old active list is cleared to serve as the next tick's buffer.
		nextActiveEntities.clear();
	}

	/**
	 * Dispose for all particles registered in this container
	 */
	public final void dispose() {
		for (Object entity : allEntities) {
			ManagedEntity entitySet = (ManagedEntity)entity;
			entitySet.dispose();
		}
		activeEntities.clear();
		nextActiveEntities.clear();
		freeEntities.clear();
		allEntities.clear();
	}

    public final void printStatus() {
        Log2.debug("Pool: "+entityClass.getSimpleName()+" - "+activeEntities.size()+"/"+allEntities.size());
    }
}
