package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.type.ctf.BotCheckpoint;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Editable bot checkpoint; it tracks its own map membership in a flag set by addToMap and cleared
 * by removeFromMap.
 */
public class PointEntity extends BotCheckpoint implements EditableEntity {
    /**
     * Is the point part of the world map?
     */
    private boolean registered;

    // -----------------------------------------------

    /**
     * Determine whether the specified location matches the pivot
     * position of the entity, which is where it gets dragged around
     * with the mouse cursor.
     *
     * @param cursorPos The position in world space.
     * @return True if selected.
     */
    @Override
    public final boolean containsPoint(final Vector2f cursorPos) {
        // Strict comparison: a cursor exactly 0.5 units away does not select the point, unlike the
        // composite and flag checks which use <=.
        if (position.distance(cursorPos) < 0.5f) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isRegistered() {
        return registered;
    }

    @Override
    public final void addToMap(final MapChangeListener mapManager) {
        // The superclass registration runs before the map manager is told, so the manager always
        // sees an entity whose base state is already set.
        super.addToMap(mapManager);
        mapManager.addPointEntity(this);
        registered = true;
    }

    @Override
    public final void removeFromMap(final MapChangeListener mapManager) {
        super.removeFromMap(mapManager);
        mapManager.removePointEntity(this);
        registered = false;
    }

    @Override
    public final void flipHorizontal(final Vector2f center) {
        EditorUtils.mirrorXAround(this, center, false);
    }

    @Override
    public final void flipVertical(final Vector2f center) {
        EditorUtils.mirrorYAround(this, center, false);
    }

    // -----------------------------------------------

    /**
     * Create an independent copy of this entity.
     */
    @Override
    public final com.brimeno.shoot.engine.entity.Entity copyEntity() {
        return createCopy();
    }

    @Override
    public Object clone() {
        return createCopy();
    }

    private PointEntity createCopy() {
        PointEntity newInstance = new PointEntity();
        // Copies by round-tripping through XML so every persisted property is duplicated; a fresh
        // id is then assigned so the copy never shares the source's id.
        newInstance.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        newInstance.setId(EntityRegistry.nextId());
        return newInstance;
    }

    // -----------------------------------------------
}
