/*
 * An editor-side flag that can be picked with the cursor, placed on and taken off the map,
 * mirrored, and duplicated. Adding it registers it with the map manager before building its
 * visuals and activating it, and removing it unregisters it before disposing of it. Registration
 * is read from the base sprite reference instead of being kept in its own field. Every copy method
 * goes through one XML round trip that also assigns a fresh registry id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * An editable flag entity.
 */
public class FlagEntity extends Flag implements EditableEntity {
    // -----------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean containsPoint(final Vector2f cursorPos) {
        // The pick radius is inclusive and wider than the 0.5 used by the other editor entities,
        // so a cursor exactly 1.0 away from the position still selects the flag.
        if (position.distance(cursorPos) <= 1.0f) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void addToMap(final MapChangeListener mapManager) {
        super.addToMap(mapManager);

        mapManager.addFlagEntity(this);
        // Visuals are built only after the map manager already holds the flag, and activation
        // comes last.
        createVisuals();
        setActive(true);
    }

    @Override
    public final void removeFromMap(final MapChangeListener mapManager) {
        super.removeFromMap(mapManager);

        mapManager.removeFlagEntity(this);
        // Disposal follows unregistering, so the flag is already out of the map manager when its
        // resources are released.
        dispose();
    }

    @Override
    public final boolean isRegistered() {

        // Registration is inferred from baseSprite, so this result holds only while that reference
        // is set.
        return baseSprite != null ? true : false;
    }

    // -----------------------------------------------

    @Override
    public final void flipHorizontal(final Vector2f center) {
        // The true flag matches what CompositeEntity and LightEntity pass, while PointEntity and
        // TileEntity pass false.
        EditorUtils.mirrorXAround(this, center, true);
    }

    @Override
    public final void flipVertical(final Vector2f center) {
        EditorUtils.mirrorYAround(this, center, true);
    }

    // -----------------------------------------------

    /**
     * Creates another instance with the same properties.
     */
    @Override
    public final Flag copy() {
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

    /**
     * Serializes this flag, parses the XML, and reads the first child into a fresh instance, then
     * gives the copy a new registry id so it does not share the original's id; copy, copyEntity
     * and clone all return this.
     */
    private FlagEntity createCopy() {
        FlagEntity newInstance = new FlagEntity();
        newInstance.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        newInstance.setId(EntityRegistry.nextId());
        return newInstance;
    }

    // -----------------------------------------------
}
