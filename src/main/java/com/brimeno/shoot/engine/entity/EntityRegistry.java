/*
 * Process-wide singleton that maps ids to entities and hands out new ids. Ids 1 to 99 are a
 * reserved range for fixed receivers, including the registry itself at 1. Generated ids start at
 * 100 and only grow, and updateNextId lets ids read from files push the counter ahead.
 * MessageQueue also searches it as a handler store, though its own handleMessage ignores every
 * message.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.entity.contract.EntityStore;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;

import java.util.Collection;
import java.util.HashMap;

public final class EntityRegistry implements EntityStore, IdentifiedEntity, Updatable {
    /**
     * Default for sender and receiver in EntityMessage.reset; as Integer.MIN_VALUE it lies outside
     * both the reserved and the generated ranges.
     */
    public static int NO_SENDER_ID = Integer.MIN_VALUE;
    private static int firstId = 1;
    public static int GAME_ENTITY_ID = 3;
    public static int DOWNLOADER = 4;
    public static int SCENE_MANAGER_ID = 2;
    /** Receivers of the game entity: the running Game. */
    public static int GAME = GAME_ENTITY_ID, GAME_ENTITY = GAME_ENTITY_ID, GAME_ID = GAME_ENTITY_ID,
        GAME_CONTROLLER = GAME_ENTITY_ID, SPAWN_PLAYER = GAME_ENTITY_ID, SERVER_SOURCE = GAME_ENTITY_ID,
        NETWORK = GAME_ENTITY_ID, NETWORK_MESSAGE = GAME_ENTITY_ID;
    /** Receiver of the map download requests and responses: the MapDownloader. */
    public static int PASSIVE_ENTITY = DOWNLOADER;
    /** Receivers of the scene manager, which hands the message to the current scene and its GUI. */
    public static int TARGET = SCENE_MANAGER_ID, MESSAGE_TARGET = SCENE_MANAGER_ID, DEFAULT_ENTITY = SCENE_MANAGER_ID,
        UI_TARGET = SCENE_MANAGER_ID, BROADCAST = SCENE_MANAGER_ID, CHAT_ID = SCENE_MANAGER_ID,
        ANNOUNCE_MESSAGE = SCENE_MANAGER_ID;
    private static int minReservedId = 1;
    private static int maxReservedId = 99;
    private static EntityRegistry instance = null;
    /**
     * Static, so every caller of nextId shares it whether or not the instance exists yet.
     */
    private static long nextId = 100L;
    private HashMap entitiesById;
    private long id;

    private EntityRegistry() {
        this.entitiesById = new HashMap();
        this.id = (long)firstId;
        this.init();
    }

    public static EntityRegistry getInstance() {
        // Created on first use; the constructor runs init, which registers the registry under its
        // own id 1.
        if(instance == null) {
            instance = new EntityRegistry();
        }

        return instance;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final void setId(long i) {
        this.id = i;
    }

    public final void init() {
        // Clears every registration and restarts numbering at 100, so ids handed out earlier can
        // be issued again.
        this.entitiesById.clear();
        this.addEntity(this);
        nextId = 100L;
    }

    @Override
    public final void dispose() {
        for(IdentifiedEntity e : (Collection<IdentifiedEntity>)this.entitiesById.values()) {
            // entities with a reserved id are kept
            if(e.getId() < (long)minReservedId || e.getId() > (long)maxReservedId) {
                e.dispose();
            }
        }

    }

    @Override
    public final void addEntity(IdentifiedEntity entity) {
        // A second entity with the same id replaces the first.
        this.entitiesById.put(Long.valueOf(entity.getId()), entity);
    }

    @Override
    public final void removeEntity(IdentifiedEntity entity) {
        this.entitiesById.remove(Long.valueOf(entity.getId()));
    }

    @Override
    public final IdentifiedEntity getEntity(long id) {
        return (IdentifiedEntity)this.entitiesById.get(Long.valueOf(id));
    }

    public static void updateNextId(long usedId) {
        // Only moves forward: with the counter at 100, a used id of 250 sets it to 251, while 50
        // leaves it at 100.
        if(nextId <= usedId) {
            nextId = usedId + 1L;
        }

    }

    public static long nextId() {
        // Returns the current value, then increments it: right after init the first call gives 100
        // and the next gives 101.
        return nextId++;
    }

    @Override
    public final void updateState(long currentWorldTime, float delta) {
    }

    @Override
    public final boolean handleMessage(EntityMessage message) {
        return false;
    }
}
