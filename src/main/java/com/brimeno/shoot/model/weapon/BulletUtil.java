/*
 * Hands out bullet ids, spawns pooled Projectile instances at a weapon slot's muzzle and keeps the
 * entity registry in step with the bullet pool. init() must run first: it fetches the pool,
 * registers this object as the pool's listener and caches the registry. The pool then calls back
 * here, so a bullet handed out by the pool is added to the registry under the id passed as params,
 * and a released one is removed. Lookups, id changes and explosions by id all go through the
 * registry.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.entity.manager.EntityContainer;
import com.brimeno.shoot.engine.entity.manager.EntityListener;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.util.math.Vector2f;

public final class BulletUtil implements Updatable, EntityListener {

    private static long nextId;
    private EntityContainer pool;
    private EntityRegistry physicsWorld;

    public BulletUtil() {
        // Each construction resets the shared counter, so local ids start again at -1000000.
        nextId = -1000000L;
    }

    public static long[] allocateBulletIds(int amount) {
        long[] list = new long[amount];
        for (int i = 0; i < list.length; i++)
            list[i] = EntityRegistry.nextId();
        return list;
    }

    /**
     * Ids come from a local counter, e.g. amount 3 on a fresh counter gives -1000000, -999999,
     * -999998.
     */
    public static long[] allocateLocalIds(int amount) {
        long[] list = new long[amount];
        for (int i = 0; i < list.length; i++)
            list[i] = (nextId++);
        return list;
    }

    public final void reassignId(long oldId, long newId) {
        Projectile b;
        // The bullet leaves the registry under its old id and is added back after setId, so
        // getEntity(newId) finds it.
        if ((b = findBullet(oldId)) != null) {
            physicsWorld.removeEntity(b);
            b.setId(newId);
            physicsWorld.addEntity(b);
        }
    }

    public final void init() {
        this.pool = EntityFactory.getInstance()
                .getBullets();
        pool.setListener(this);
        physicsWorld = EntityRegistry.getInstance();
    }

    @Override
    public final void updateState(long time, float delta) {
        pool.updateState(time, delta);
    }

    public final void spawnBullet(Class cls, Creature source, Vector2f pos, float angle, WeaponSlot slot,
            long id, float boost, long seed, float scale) {
        Projectile bullet = (Projectile) pool.acquire(cls, id);
        bullet.setId(id);
        // getAngle is read once, so the same random spread is used for both the rotation and the
        // velocity.
        float slotAngle = slot.getAngle();
        Vector2f bulletPos = bullet.getPosition();
        // The muzzle origin is nudged 0.1 down in y, rotated by the shooter's angle and then
        // offset by pos to get the world spawn point.
        bulletPos.set(slot.getOrigin());
        bulletPos.y -= 0.1f;
        bulletPos.rotate(angle);
        bullet.setPosition2(bulletPos.add(pos));
        bullet.setOwner(source);
        bullet.setRotation(angle + slotAngle);
        bullet.getVelocity()
                .set(0f, bullet.getSpeed());
        bullet.getVelocity()
                .rotate(angle + slotAngle);
        bullet.setScale(scale);
        bullet.launch(boost, seed);
        slot.activate();
    }

    public final Projectile findBullet(long id) {
        IdentifiedEntity e;
        // Null both when the id is unknown and when it belongs to something other than a
        // Projectile.
        if ((e = physicsWorld.getEntity(id)) != null) if (e instanceof Projectile) return (Projectile) e;
        return null;
    }

    private void explodeById(long id) {
        // Ids that are not positive, such as the local ones, are ignored, and only a bullet in the
        // active state (1) explodes.
        if (id > 0) {
            Projectile bullet = findBullet(id);
            if ((bullet != null) && (bullet.getState() == 1)) bullet
                    .explode(null);
        }
    }

    @Override
    public final void onEntityCreated(ManagedEntity entity, Object params) {

    }

    @Override
    public final void onEntityRemoved(ManagedEntity entity, Object params) {
        Projectile b = (Projectile) entity;
        // params must be a Long id.
        b.setId((Long) params);
        physicsWorld.addEntity(b);
    }

    @Override
    public final void onEntityReleased(ManagedEntity entity) {
        Projectile b = (Projectile) entity;
        physicsWorld.removeEntity(b);
    }

    public static void dispose() {

    }

}
