package com.brimeno.shoot.engine.entity.composite.elements;

import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.model.map.GameMap;

/**
 * Part of a composite entity (a sprite or a blocker) that follows the position, rotation and
 * active state of its owner.
 */
public abstract class BaseElement {

    /**
     * Composite entity this element belongs to.
     */
    protected final CompositeEntity owner;

    /**
     * The owner is fixed for the element's whole life.
     */
    protected BaseElement(CompositeEntity owner) {
        this.owner = owner;
    }

    /**
     * @return The composite entity this element belongs to.
     */
    public final CompositeEntity getOwner() {
        return owner;
    }

    /**
     * Makes the element visible: it is drawn or casts shadows.
     */
    public abstract void show();

    /**
     * Takes the element out of the display until it is shown again.
     */
    public abstract void hide();

    /**
     * Called when the owner is added to a map.
     * @param map Map the owner was added to.
     */
    public abstract void enter(GameMap map);

    /**
     * This receives the owner's position, which the element follows.
     */
    public abstract void setPosition(float x, float y);

    /**
     * This receives the owner's rotation, which the element follows.
     */
    public abstract void setRotation(float angle);

    /**
     * Shows or hides the element; a destroyable owner may still keep it hidden, depending on its
     * destroyed state.
     */
    public abstract void setActive(boolean active);

    /**
     * Releases what the element registered and built.
     */
    public abstract void dispose();
}
