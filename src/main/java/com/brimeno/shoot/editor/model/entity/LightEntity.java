package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Editable point light that records its own map membership.
 */
public class LightEntity extends PointLight implements EditableEntity {

    // -----------------------------------------------

    private boolean registered;

    // -----------------------------------------------

    /**
     * Determine whether the specified location matches the pivot
     * position of the entity, which is where it gets dragged around with the
     * mouse cursor. Returns true when inside the bulb radius.
     * 
     * @param cursorPos The position in world space.
     * @return True if searched point is inside the bulb.
     */
    @Override
    public final boolean containsPoint(final Vector2f cursorPos) {
        // Selection uses the bulb radius, so larger bulbs are easier to pick; the boundary counts
        // as inside.
        if (position.distance(cursorPos) <= bulbRadius) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void addToMap(final MapChangeListener mapManager) {
        // Base light registration precedes notifying the map manager.
        super.addToMap(mapManager);

        mapManager.addLightEntity(this);
        registered = true;
    }

    @Override
    public final void removeFromMap(final MapChangeListener mapManager) {
        super.removeFromMap(mapManager);

        mapManager.removeLightEntity(this);
        registered = false;
    }

    @Override
    public final boolean isRegistered() {

        return registered;
    }

    // -----------------------------------------------

    @Override
    public final void flipHorizontal(final Vector2f center) {
        // Passes true, unlike points and tiles which pass false to the same mirroring helper.
        EditorUtils.mirrorXAround(this, center, true);
    }

    @Override
    public final void flipVertical(final Vector2f center) {
        EditorUtils.mirrorYAround(this, center, true);
    }

    // -----------------------------------------------

    /**
     * Create an independent copy of this entity.
     */
    @Override
    public final PointLight copyPointLight() {
        return createCopy();
    }

    @Override
    public final BaseLight copy() {
        return createCopy();
    }

    @Override
    public final com.brimeno.shoot.engine.entity.Entity copyEntity() {
        return createCopy();
    }

    @Override
    public Object clone() {
        return createCopy();
    }

    private LightEntity createCopy() {
        LightEntity newInstance = new LightEntity();
        // XML round trip copies all saved light properties; a new id keeps the copy distinct.
        newInstance.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        newInstance.setId(EntityRegistry.nextId());
        return newInstance;
    }

    // -----------------------------------------------
}
