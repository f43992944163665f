package com.brimeno.shoot.engine.entity.composite;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

/**
 * Link between an entity and another whose state should be synchronized.
 *
 */
public final class EntityLink {

    /**
     * Change action triggered when owner entity changes state.
     */
    private OnDestroyActionType changeAction;

    /**
     * Target entity identifier.
     */
    private long entityId;

    /**
     * Target entity, resolved lazily from its identifier.
     */
    private Entity target;

    /**
     * Owner entity this link belongs to.
     */
    private Entity owner;

    /**
     * Build instance.
     * @param xOwner Entity that contains this link.
     */
    public EntityLink(Entity xOwner) {
        owner = xOwner;
        // A new link starts without a target and is invalid until an id or target is set.
        entityId = EntityRegistry.NO_SENDER_ID;
        changeAction = OnDestroyActionType.SWITCH_OFF;
    }

    /**
     * @return <em>true</em> if this link contains enough information to be
     * serialized (registered).
     */
    public final boolean isValid() {
        // Invalid links are skipped when serialized.
        return entityId != EntityRegistry.NO_SENDER_ID;
    }

    /**
     * @return Target entity identifier.
     */
    public final long getEntityId() {
        return entityId;
    }

    /**
     * Set entity that should be targeted on state change.
     * @param entity The target entity.
     */
    public final void setTarget(Entity entity) {
        // Sets both the cached target and its id; null clears the id.
        target = entity;
        if (target != null) {
            entityId = target.getId();
        } else {
            entityId = EntityRegistry.NO_SENDER_ID;
        }
    }

    /**
     * Set target entity identifier.
     * @param xEntityId Unique entity identifier.
     */
    public final void setEntityId(long xEntityId) {
        entityId = xEntityId;
        // Drops the cached target so getTarget resolves the new id.
        target = null;
    }

    /**
     * @return Target entity that is targeted on state change.
     */
    public final Entity getTarget() {
        // Resolves lazily from the registry. If the id maps to something that is not an Entity,
        // the id is cleared and the link becomes invalid.
        if (target == null && entityId != EntityRegistry.NO_SENDER_ID) {
            IdentifiedEntity eTarget = EntityRegistry.getInstance().getEntity(entityId);
            if (eTarget instanceof Entity) {
                target = (Entity) eTarget;
            } else {
                entityId = EntityRegistry.NO_SENDER_ID;
            }
        }
        return target;
    }

    /**
     * @return Entity change action.
     */
    public final OnDestroyActionType getChangeAction() {
        return changeAction;
    }

    /**
     * Set entity change action.
     * @param xChangeAction Change action to be performed on target.
     */
    public final void setChangeAction(OnDestroyActionType xChangeAction) {
        changeAction = xChangeAction;
    }

    /**
     * Send state change message to target entity.
     * (Using current change action, or INITIAL_STATE if argument is <em>true</em>).
     * @param initialState Should restore initial state.
     */
    public final void sendStateChange(boolean initialState) {
        // Message type 5, sent immediately, carries the action for the target to apply. It uses
        // entityId directly, even when no target has been resolved.
        EntityMessage msg = GameEngine.getEntities().createMessage(owner.getId(), entityId, (short) 5,
                initialState ? OnDestroyActionType.INITIAL_STATE : changeAction);
        GameEngine.getEntities().sendMessage(msg);
    }

    /**
     * Convert this link to XML.
     * @param rootNode Name of element containing link state.
     * @return XML representation of this entity link.
     */
    public final String toXml(String rootNode) {
        // changeAction is written by enum name so valueOf in fromXml can read it back.
        return "<" + rootNode + " entityId=\"" + entityId + "\" changeAction=\"" + changeAction + "\"/>";
    }

    /**
     * Parse XML and restore entity link state.
     * @param item XML node containing state data.
     */
    public final void fromXml(Node item) {
        entityId = XmlUtil.getLongAttribute(item, "entityId");
        // valueOf throws IllegalArgumentException on unknown names and NullPointerException if the
        // attribute value is null.
        changeAction = OnDestroyActionType.valueOf(XmlUtil.getAttribute(item, "changeAction"));
    }
}
