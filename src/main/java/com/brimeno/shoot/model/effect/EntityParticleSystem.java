package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.model.entity.EntityFactory;

/**
 * Particle system bound to an entity, using the shared particle factory.
 * 
 */
public final class EntityParticleSystem extends ParticleSystem
{
	/**
	 * The system is tied to the given entity and draws particles from the factory held by
	 * EntityFactory.
	 */
	public EntityParticleSystem(Entity relatedObj)
	{
		// The factory is read from the EntityFactory singleton at construction, so EntityFactory
		// must be ready before any of these systems is built.
		super(EntityFactory.getInstance().getParticles(), relatedObj);
	}

}
