package com.brimeno.shoot.engine.entity.composite.elements;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.map.GameMap;

import org.w3c.dom.Node;

/**
 * Light blocker of a composite entity: it casts shadows and, when its collide type asks for it,
 * gets a static physics body whose contacts go to the owner.
 */
public final class BlockerElement extends BaseElement {

    private LightBlocker blocker;

    /**
     * Static body built when the owner enters a map, null if the blocker does not collide.
     */
    private Body body;

    /**
     * The blocker is registered with the lighting engine.
     */
    private boolean shown;

    public BlockerElement(CompositeEntity owner) {
        super(owner);
        blocker = new LightBlocker();
    }

    /**
     * @return The light blocker of this element.
     */
    public final LightBlocker getBlocker() {
        return blocker;
    }

    /**
     * Registers the blocker with the lighting engine.
     */
    @Override
    public final void show() {
        // The shown flag makes show and hide safe to repeat, so the blocker is never added to the
        // lighting twice.
        if (!shown) {
            GameEngine.getLighting().addBlocker(blocker);
            shown = true;
        }
    }

    /**
     * Removes the blocker from the lighting engine.
     */
    @Override
    public final void hide() {
        if (shown) {
            GameEngine.getLighting().removeBlocker(blocker);
            shown = false;
        }
    }

    @Override
    public final void enter(GameMap map) {
        show();
        // The body is built only once; entering a map again keeps the existing body.
        if (body == null) {
            body = PhysicsWorld.createBlockerBody(blocker);
            // There is no body when the blocker does not collide.
            if (body != null) {
                // Contacts on the body lead back to the owner through its user data.
                body.setUserData(owner);
            }
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        blocker.setPosition(x, y);
    }

    @Override
    public final void setRotation(float angle) {
        blocker.update(angle);
    }

    @Override
    public final void setActive(boolean active) {
        // the blocker of a destroyed entity neither casts shadows nor collides
        boolean enabled = active && !(owner.isDestroyable() && owner.isDestroyed());
        blocker.setActive(enabled);
        // Without a body, only the shadows follow the active state.
        if (body != null) {
            body.setActive(enabled);
        }
    }

    /**
     * @return <em>true</em> if the blocker has a shape (at least three vertices).
     */
    public final boolean isValid() {
        return blocker.isValid();
    }

    public final void toXml(StringBuffer buffer) {
        buffer.append(blocker.toXml("blocker"));
    }

    public final void fromXml(Node node) {
        blocker.fromXml(node);
    }

    @Override
    public final void dispose() {
        // The blocker leaves the lighting first. The body is then destroyed and cleared, so a
        // second dispose skips it.
        hide();
        if (body != null) {
            PhysicsWorld.getInstance().destroyBody(body);
            body = null;
        }
        if (blocker != null) {
            blocker.dispose();
        }
    }
}
