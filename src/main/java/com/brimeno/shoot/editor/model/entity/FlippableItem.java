/*
 * Editor version of PlayerLife that can be put on and taken off a map, mirrored around a pivot,
 * and copied. Adding or removing runs the superclass step first, then the listener's
 * flippable-item hook, and a flag records whether the item is currently on the map. Every copy
 * method funnels into one XML round-trip copy that gets its own id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Flippable item.
 * <p>
 * Used in editor.
 */
public class FlippableItem extends PlayerLife implements EditableEntity {
    /**
     * True after addToMap and false after removeFromMap; isRegistered reports it.
     */
    private boolean registered;

    /**
     * Copies by writing this item to an XML string, parsing it and reading the first child into a
     * new instance. The copy then gets a fresh id from EntityRegistry, so it does not keep the
     * original's id.
     */
    private FlippableItem createCopy() {
        FlippableItem flippableItem = new FlippableItem();
        flippableItem.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        flippableItem.setId(EntityRegistry.nextId());
        return flippableItem;
    }

    @Override
    public void addToMap(MapChangeListener listener) {
        super.addToMap(listener);
        listener.addFlippableItem(this);
        // The flag is set only after both the superclass and the listener have run.
        this.registered = true;
    }

    @Override
    public void removeFromMap(MapChangeListener listener) {
        super.removeFromMap(listener);
        listener.removeFlippableItem(this);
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
    public PlayerLife copyRespawnPoint() {
        return this.createCopy();
    }

    @Override
    public Entity copyEntity() {
        return this.createCopy();
    }

    /**
     * Returns a new XML-based copy with its own id rather than calling Object.clone.
     */
    @Override
    public Object clone() {
        return this.createCopy();
    }
}
