package com.brimeno.shoot.model.particles;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.model.entity.EntityFactory;

/**
 * Particle system bound to an entity, using the shared particle factory.
 * 
 */
public final class ParticleEmitter extends ParticleSystem
{
	/**
	 * The system is tied to the given entity and draws particles from the factory held by
	 * EntityFactory.
	 */
	public ParticleEmitter(Entity relatedObj)
	{
		super(EntityFactory.getInstance().getFactory(), relatedObj);
	}

}
