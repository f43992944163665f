/*
 * Keeps entities in a hash map keyed by their id boxed as Long; adding an entity whose id is
 * already present replaces the earlier one, and looking up an unknown id returns null.
 * EntityMessenger registers it with its MessageQueue as one of the stores searched for message
 * receivers.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.entity.contract.EntityStore;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;

import java.util.HashMap;

final class EntityMap implements EntityStore {
    private HashMap map = new HashMap();
    private EntityMessenger owner;

    public EntityMap(EntityMessenger entityMessager) {
    }

    @Override
    public final void addEntity(IdentifiedEntity entity) {
        this.map.put(Long.valueOf(entity.getId()), entity);
    }

    @Override
    public final void removeEntity(IdentifiedEntity entity) {
        this.map.remove(Long.valueOf(entity.getId()));
    }

    @Override
    public final IdentifiedEntity getEntity(long id) {
        return (IdentifiedEntity)this.map.get(Long.valueOf(id));
    }
}
