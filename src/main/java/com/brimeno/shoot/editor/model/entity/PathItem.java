/*
 * Editor wall tile that takes part in autotiling and owns a physics body while it is on the map.
 * Its tile grid and element index are each held in a field and also written into the string
 * properties "pathConf" and "elemIndex", so they travel with XML serialization; onLoaded rebuilds
 * both fields from those properties. Adding it to a map registers it with the listener and creates
 * a mirrored polygon body from its corners, and removing it destroys that body. Copies are made by
 * an XML round trip with a fresh id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.editor.model.slots.grid.SlotGrid;
import com.brimeno.shoot.editor.model.autotile.TileData;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.model.map.MapItem;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.model.map.Wall;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Map item.
 * <p>
 * Used in editor.
 *
 * @see MapItem
 */
public class PathItem extends Wall implements TileData, EditableEntity {
    /**
     * Starts as an empty grid and is replaced by whatever setTileData receives. getTileData
     * returns this same object, not a copy.
     */
    private SlotGrid pathConfig = new SlotGrid();
    /**
     * Autotile bits, also stored as the "elemIndex" property.
     */
    private int elemIndex;
    /**
     * Created in addToMap and destroyed in removeFromMap; null until the item is first added.
     */
    private Body body;
    private boolean registered;

    public PathItem() {
        // Constructor runs onLoaded so the grid and element index reflect whatever
        // properties exist at creation.
        onLoaded();
    }

    @Override
    public boolean isNeighborOf(TileData neighbor) {
        // The neighbor must be a PathItem; any other TileData throws ClassCastException at this
        // cast.
        PathItem otherPathItem = (PathItem) neighbor;
        String conf1 = this.getProperty("pathConf");
        String conf2 = otherPathItem.getProperty("pathConf");
        // Two items match only when they have the same texture path and equal, non-null "pathConf"
        // strings. If either one has no "pathConf", they are not neighbors.
        if (otherPathItem.getTexturePath().equals(this.getTexturePath()) && conf1 != null && conf2 != null && conf1.equals(conf2)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTileData(SlotGrid slotGrid) {
        this.pathConfig = slotGrid;
        // Writing the grid's string form into the property keeps it in the serialized XML, so
        // copies and reloads see the same grid.
        this.setProperty("pathConf", slotGrid.toString());
    }

    @Override
    public SlotGrid getTileData() {
        return this.pathConfig;
    }

    @Override
    public void setBits(int bits) {
        this.elemIndex = bits;
        int index = bits;
        // The bits are stored as decimal text, so 5 becomes "5", which onLoaded parses back.
        this.setProperty("elemIndex", String.valueOf(bits));
    }

    @Override
    public int getBits() {
        return this.elemIndex;
    }

    @Override
    public void addToMap(MapChangeListener listener) {
        super.addToMap(listener);
        listener.addPathItem(this);
        // The body is kept so that removeFromMap can destroy it.
        this.body = PhysicsWorld.getInstance().createMirroredPolygon(this.getCorners(), true);
        this.registered = true;
    }

    @Override
    public void removeFromMap(MapChangeListener listener) {
        super.removeFromMap(listener);
        listener.removePathItem(this);
        if (this.body != null) {
            PhysicsWorld.getInstance().destroyBody(this.body);
        }
        this.registered = false;
    }

    @Override
    public boolean isRegistered() {
        return this.registered;
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // The grid is rebuilt from the stored string, then written back through setTileData so the
        // field and the property agree.
        this.pathConfig.init(this.getProperty("pathConf"));
        this.setTileData(this.pathConfig);
        // A missing "elemIndex" property falls back to 0.
        this.setBits(EditorUtils.getInt(this.getProperty("elemIndex"), 0));
    }

    @Override
    public void flipHorizontal(Vector2f pivot) {
        EditorUtils.mirrorXAround(this, pivot, false);
    }

    @Override
    public void flipVertical(Vector2f pivot) {
        EditorUtils.mirrorYAround(this, pivot, false);
    }

    /**
     * The no-argument constructor runs onLoaded before readXml loads the serialized properties;
     * the copy then receives a new id.
     */
    private PathItem createCopy() {
        PathItem pathItem = new PathItem();
        pathItem.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        pathItem.setId(EntityRegistry.nextId());
        return pathItem;
    }

    @Override
    public Wall copyWall() {
        return this.createCopy();
    }

    @Override
    public MapSprite copy() {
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
