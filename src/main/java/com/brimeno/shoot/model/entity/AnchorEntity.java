/*
 * Moving entity with no behaviour: it reports a null velocity, does nothing on update and always
 * reports itself as not alive.
 */
package com.brimeno.shoot.model.entity;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.entity.traits.Moving;
import com.brimeno.shoot.util.math.Vector2f;

public final class AnchorEntity extends Entity implements Moving {
	@Override
	public final Vector2f getVelocity() {
		return null;
	}

	@Override
	public final void update() {
	}

	@Override
	public final boolean isAlive() {
		return false;
	}
}
