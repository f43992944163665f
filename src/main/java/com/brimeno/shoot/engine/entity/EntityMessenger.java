/*
 * Front end of entity messaging: it keeps an id-to-entity map, builds messages and passes them to
 * a MessageQueue. The queue looks receivers up first in the EntityRegistry singleton and then in
 * this messenger's own map, so an entity in either store can be reached. Local messages are taken
 * from a pool, while network messages are created with new. Delayed messages reach their receivers
 * only when updateState is called.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.entity.manager.EntityContainer;
import com.brimeno.shoot.engine.entity.manager.EntityPool;

public final class EntityMessenger implements Updatable {
    private EntityMap entityMap = new EntityMap(this);
    private MessageQueue messageQueue;
    private EntityContainer messagePool;

    public EntityMessenger() {
        // The frame manager is a reachable receiver from the moment the messenger exists, under
        // its own id.
        this.entityMap.addEntity(GameEngine.getFrameManager());
        this.messageQueue = new MessageQueue();
        // Handler order sets delivery order: entities found in the registry receive a message
        // before those in this map, and an entity present in both is handed it twice.
        this.messageQueue.addHandler(EntityRegistry.getInstance());
        this.messageQueue.addHandler(this.entityMap);
        this.messagePool = new EntityContainer();
        this.messagePool.add(new EntityPool(EntityMessage.class, 20));
    }

    public final void registerEntity(IdentifiedEntity entity) {
        this.entityMap.addEntity(entity);
    }

    public final void unregisterEntity(IdentifiedEntity entity) {
        this.entityMap.removeEntity(entity);
    }

    public final EntityMessage createMessage(long receiverId, short type) {
        // Overloads that take no sender pass 0 as the sender id, not EntityRegistry.NO_SENDER_ID.
        return this.createMessage(0L, receiverId, type, null, null, false);
    }

    public final EntityMessage createMessage(long receiverId, short type, Object extraInfo) {
        return this.createMessage(0L, receiverId, type, extraInfo, null, false);
    }

    public final EntityMessage createMessage(long senderId, long receiverId, short type) {
        return this.createMessage(senderId, receiverId, type, null, null, false);
    }

    public final EntityMessage createMessage(long senderId, long receiverId, short type, Object extraInfo) {
        return this.createMessage(senderId, receiverId, type, extraInfo, null, false);
    }

    public final EntityMessage createMessage(long receiverId, short type, Object extraInfo, boolean isNetMessage) {
        return this.createMessage(0L, receiverId, type, extraInfo, null, isNetMessage);
    }

    public final EntityMessage createMessage(long senderId, long receiverId, short type, Object extraInfo, boolean isNetMessage) {
        return this.createMessage(senderId, receiverId, type, extraInfo, null, isNetMessage);
    }

    public final EntityMessage createMessage(long senderId, long receiverId, short type, Object extraInfo, Object extraInfo2, boolean isNetMessage) {
        EntityMessage message;
        // Network messages are built with new, while local ones come from the pool. Both paths
        // overwrite the six fields below; noDouble keeps whatever value the message came with, and
        // send sets dispatchTime.
        if(isNetMessage) {
            message = new EntityMessage();
        } else {
            message = (EntityMessage)this.messagePool.acquireDefault(EntityMessage.class);
        }

        message.senderId = senderId;
        message.receiverId = receiverId;
        message.type = type;
        message.extraInfo = extraInfo;
        message.extraInfo2 = extraInfo2;
        message.netMessage = isNetMessage;
        return message;
    }

    public final void sendMessage(EntityMessage message) {
        this.messageQueue.send(message);
    }

    public final void sendMessage(EntityMessage message, int delay) {
        // A delay of zero or less delivers at once; a positive delay queues the message until a
        // later updateState.
        this.messageQueue.send(message, delay);
    }

    @Override
    public final void updateState(long currentWorldTime, float delta) {
        // The pool is updated before the queue delivers anything that is due in this frame.
        this.messagePool.updateState(currentWorldTime, delta);
        this.messageQueue.updateState(currentWorldTime, delta);
    }

    public final void flush() {
        this.messageQueue.flush();
    }
}
