/*
 * Hands out pooled particles and motions, keeping one EntityPool per key among its children and
 * listening to every pool it creates. Class-based requests key the pool by class name.
 * createParticle keys it by a ParticleType's texture, blend mode, layer and fog draw type, and
 * passes the type as the tag so onEntityCreated can load the texture into each new particle.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.entity.manager.EntityContainer;
import com.brimeno.shoot.engine.entity.manager.EntityListener;
import com.brimeno.shoot.engine.entity.manager.EntityPool;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;

public final class ParticleFactory extends EntityContainer
		implements EntityListener {

	public ParticleFactory() {
		setListener(this);
	}

	private static String buildKey(String texturePath, BlendMode blendMode,
			LayerLevel layer, FowDrawType fowDrawType) {
		// The values are appended with no separator. Frame and frames are not part of the key, so
		// types that differ only in those share one pool.
		StringBuilder sb = new StringBuilder();
		sb.append(texturePath);
		sb.append(blendMode);
		sb.append(layer);
		sb.append(fowDrawType);
		String key = sb.toString();
		return key;
	}

	public final ParticleEntity getParticle(Class type) {
		String key = type.getName();
		EntityPool pool = findOrCreate(type, key, null);
		ParticleEntity particle = (ParticleEntity) pool.obtain(null);
		return particle;
	}

	public final ParticleMotion getMotion(Class type) {
		String key = type.getName();
		EntityPool pool = findOrCreate(type, key, null);
		ParticleMotion motion = (ParticleMotion) pool.obtain(null);
		return motion;
	}

	public final ParticleEntity createParticle(ParticleType type) {
		String key = buildKey(type.texturePath, type.blendMode, type.layer,
				type.fowDrawType);
		// The type serves both as the pool definition and as the obtain tag, so new entities are
		// textured through onEntityCreated.
		EntityPool pool = findOrCreate(ParticleEntity.class, key, type);
		ParticleEntity particle = (ParticleEntity) pool
				.obtain(type);
		return particle;
	}

	public final EntityPool createPooled(ParticleType type, int maxCount) {
		// The pool starts empty and is registered under the key, then preallocate fills it to
		// maxCount with the type as tag.
		EntityPool pool = new EntityPool(ParticleEntity.class, 0);
		pool.setListener(this);
		String key = buildKey(type.texturePath, type.blendMode, type.layer,
				type.fowDrawType);
		children.add(pool);
		childrenByName.put(key, pool);
		pool.preallocate(type, maxCount);
		return pool;
	}

	private EntityPool findOrCreate(Class entityClass, String key,
			ParticleType definition) {
		EntityPool pool = (EntityPool) childrenByName.get(key);
		// On a miss, a plain pool of the class is made when there is no definition; otherwise
		// createPooled builds a pool preallocated with 20 textured particles.
		if (pool == null) {
			if (definition == null) {
				pool = new EntityPool(entityClass, 20);
				pool.setListener(this);
				children.add(pool);
				childrenByName.put(key, pool);
			}
			else {
				pool = createPooled(definition, 20);
			}
		}
		return pool;
	}

	@Override
	public final void onEntityReleased(ManagedEntity entity) {
	}

	@Override
	public final void onEntityRemoved(ManagedEntity entity, Object tag) {
	}

	@Override
	public final void onEntityCreated(ManagedEntity entity, Object tag) {
		// Untagged entities, such as those from getParticle and getMotion, get no texture here.
		if (tag != null) {
			ParticleEntity particle = (ParticleEntity) entity;
			ParticleType template = (ParticleType) tag;
			particle.loadTexture(template.texturePath, template.blendMode,
					template.layer, template.fowDrawType);
		}
	}
}
