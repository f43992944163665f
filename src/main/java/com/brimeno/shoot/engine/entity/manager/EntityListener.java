/*
 * Receives pool events relayed by a container; context is the value passed to acquire, possibly
 * null.
 */
package com.brimeno.shoot.engine.entity.manager;

import com.brimeno.shoot.engine.entity.contract.ManagedEntity;

public interface EntityListener {

	void onEntityCreated(ManagedEntity entity, Object context);

	void onEntityRemoved(ManagedEntity entity, Object context);

	void onEntityReleased(ManagedEntity entity);
}
