/*
 * Editor version of a pickable entity that can be put on and taken off a map, mirrored around a
 * pivot, and copied. Adding it registers it with the listener, reattaches it and re-applies its
 * active state. Removing it unregisters it and disposes of it. Each copy method returns an XML
 * round-trip copy with a fresh id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Pickable item.
 * <p>
 * Used in editor.
 */
public class PickableItem extends PickableEntity implements EditableEntity {
    /**
     * True after addToMap and false after removeFromMap.
     */
    private boolean registered;

    /**
     * Serializes to XML, reads the result into a new instance and gives it a new registry id.
     */
    private PickableItem createCopy() {
        PickableItem pickableItem = new PickableItem();
        pickableItem.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        pickableItem.setId(EntityRegistry.nextId());
        return pickableItem;
    }

    @Override
    public void addToMap(MapChangeListener listener) {
        super.addToMap(listener);
        listener.addPickableItem(this);
        this.reattach();
        // Re-applies the item's own active value through setActive after the reattach.
        this.setActive(this.active);
        this.registered = true;
    }

    @Override
    public void removeFromMap(MapChangeListener listener) {
        listener.removePickableItem(this);
        // Removal unregisters from the listener first, then disposes of the entity, then clears
        // the flag.
        this.dispose();
        this.registered = false;
    }

    @Override
    public boolean isRegistered() {
        return this.registered;
    }

    @Override
    public void flipHorizontal(Vector2f pivot) {
        EditorUtils.mirrorXAround(this, pivot, true);
    }

    @Override
    public void flipVertical(Vector2f pivot) {
        EditorUtils.mirrorYAround(this, pivot, true);
    }

    @Override
    public PickableEntity copy() {
        return this.createCopy();
    }

    @Override
    public Entity copyEntity() {
        return this.createCopy();
    }

    @Override
    public Object clone() {
        return this.createCopy();
    }
}
