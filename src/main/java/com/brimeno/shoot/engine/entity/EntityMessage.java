/*
 * Mutable message record carrying sender and receiver ids, a type code, a dispatch time, two
 * untyped payloads and flags. reset puts every field back to its empty value. onCreation resets
 * and marks the message active, and dispose clears that mark, which MessageQueue does after each
 * delivery.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.network.NetClass;

public class EntityMessage implements ManagedEntity, NetClass {
    public long senderId;
    public long receiverId;
    public short type;
    public long dispatchTime;
    public Object extraInfo;
    public Object extraInfo2;
    public boolean netMessage;
    private boolean active;
    /**
     * When set, sending this message with a positive delay first removes queued messages of the
     * same type whose extraInfo is the very same object.
     */
    public boolean noDouble;

    public EntityMessage() {
        reset();
    }

    protected void reset() {
        senderId = EntityRegistry.NO_SENDER_ID;
        receiverId = EntityRegistry.NO_SENDER_ID;
        type = 0;
        dispatchTime = 0L;
        extraInfo = null;
        extraInfo2 = null;
        netMessage = false;
        active = false;
        noDouble = false;
    }

    @Override
    public void onCreation() {
        reset();
        active = true;
    }

    @Override
    public void updateState(long currentWorldTime, float delta) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void dispose() {
        active = false;
    }
}
