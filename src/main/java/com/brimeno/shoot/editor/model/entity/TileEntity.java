/*
 * An editor floor tile that carries auto-tiling settings and mirrors each one into a string
 * property: every setter stores the field and also writes the matching property, so serialization
 * through toXmlString carries them. onLoaded, run from the constructor, reads those properties
 * back with defaults. The draw method chooses which settings are read: 0 reads random texture
 * parts and rotations, 1 reads the path grid and element index, and 2 reads texture parts only.
 * Flips mirror the position and then hand the tile to the brush tool for its draw method. Copies
 * are made through an XML round trip and get a fresh registry id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.brushes.FloorBrush;
import com.brimeno.shoot.editor.model.editing.EditMode;
import com.brimeno.shoot.editor.model.autotile.BrushTool;
import com.brimeno.shoot.editor.model.autotile.TileData;
import com.brimeno.shoot.editor.model.slots.grid.SlotGrid;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.map.MapFloor;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * An editable floor tile that carries auto-tiling data.
 */
public class TileEntity extends MapFloor implements TileData, EditableEntity {
    /**
     * Property names for the settings; the setters write them and onLoaded reads the same names
     * back.
     */
    private static final String dMethodKey = "dMethod";
    private static final String overlayKey = "overlay";
    private static String texPartsKey = "texParts";
    private static String randPartsKey = "randParts";
    private static String texRotationsKey = "texRotations";
    private static String randRotateKey = "randRotate";
    /**
     * Path grid whose string form is stored as the pathConf property; isNeighborOf compares those
     * stored strings, not this object.
     */
    private SlotGrid pathConfig;
    /**
     * Value held through setBits and getBits, persisted as the elemIndex property.
     */
    private int elemIndex;
    /**
     * The draw method used to compose the floor image.
     */
    private int drawMethod;

    /**
     * Draw an extra layer.
     */
    private boolean overlay;

    /**
     * An array of potential texture indexes to pick a random one from.
     */
    private int[] texParts;

    /**
     * Pick a random texture.
     */
    private boolean randParts;

    /**
     * An array of potential texture rotations to pick a random one from,
     * expressed as one of the four major view angle indexes.
     */
    private int[] texRotations;

    /**
     * Pick a random rotation.
     */
    private boolean randRotate;

    /**
     * The tile is part of the level map.
     */
    private boolean registered;

    public TileEntity() {
        // The grid must exist before onLoaded runs, because its draw-method-1 branch calls init on
        // it.
        pathConfig = new SlotGrid();
        onLoaded();
    }

    @Override
    public final boolean isNeighborOf(final TileData other) {
        // Precondition: other must be a TileEntity, or the cast throws ClassCastException.
        TileEntity neighbor = (TileEntity) other;
        String pathConfig1 = getProperty("pathConf");
        String pathConfig2 = neighbor.getProperty("pathConf");

        // Two tiles are neighbours only with the same texture path and equal, non-null pathConf
        // strings, so two tiles with no pathConf are never neighbours, even when they share a
        // texture.
        if (neighbor.getTexturePath().equals(getTexturePath()) && pathConfig1 != null
                && pathConfig2 != null && pathConfig1.equals(pathConfig2)) {
            return true;
        } else {
            return false;
        }
    }

    // -----------------------------------------------

    public final void setTexParts(int[] texParts) {
        // The array is stored by reference, so later changes the caller makes to it alter the
        // field but not the property string written here.
        this.texParts = texParts;
        setProperty(texPartsKey, Utils.joinInts(texParts));
    }

    public final int[] getTexParts() {
        return texParts;
    }

    public final void setRandParts(boolean randParts) {
        this.randParts = randParts;
        setProperty(randPartsKey, String.valueOf(randParts));
    }

    public final boolean isRandParts() {
        return randParts;
    }

    public final void setTexRotations(int[] texRotations) {
        this.texRotations = texRotations;
        setProperty(texRotationsKey, Utils.joinInts(texRotations));
    }

    public final int[] getTexRotations() {
        return texRotations;
    }

    public final void setRandRotate(boolean randRotate) {
        this.randRotate = randRotate;
        setProperty(randRotateKey, String.valueOf(randRotate));
    }

    public final boolean isRandRotate() {
        return randRotate;
    }

    public final void setDrawMethod(int drawMethod) {
        this.drawMethod = drawMethod;
        setProperty(dMethodKey, String.valueOf(drawMethod));
    }

    public final int getDrawMethod() {
        return drawMethod;
    }

    public final void setOverlay(boolean overlay) {
        this.overlay = overlay;
        setProperty(overlayKey, String.valueOf(overlay));
    }

    public final boolean isOverlay() {
        return overlay;
    }

    /**
     * The level of the layer the tile is drawn in: the floor light layer for a light tile, the
     * floor layer otherwise.
     */
    public final int getLayer() {
        return (isEdgeTile() ? LayerLevel.FLOOR_LIGHT : LayerLevel.FLOOR).getLevel();
    }

    // -----------------------------------------------

    @Override
    public final void setTileData(SlotGrid pathConfig) {
        this.pathConfig = pathConfig;
        // The string written here is what onLoaded later passes to init for draw method 1.
        setProperty("pathConf", pathConfig.toString());
    }

    @Override
    public final SlotGrid getTileData() {
        return pathConfig;
    }

    @Override
    public final void setBits(int value) {
        elemIndex = value;
        setProperty("elemIndex", String.valueOf(value));
    }

    @Override
    public final int getBits() {
        return elemIndex;
    }

    // -----------------------------------------------

    @Override
    public final void addToMap(final MapChangeListener mapManager) {
        super.addToMap(mapManager);

        // Registered with the map manager only after the superclass has added the floor.
        mapManager.addTileEntity(this);
        registered = true;
    }

    @Override
    public final void removeFromMap(final MapChangeListener mapManager) {
        super.removeFromMap(mapManager);

        mapManager.removeTileEntity(this);
        registered = false;
    }

    @Override
    public final boolean isRegistered() {

        return registered;
    }

    // -----------------------------------------------

    @Override
    protected final void onLoading() {
        super.onLoading();
        // The color is reset to the default before loading, so a loaded tile never keeps an
        // earlier color.
        setColor(Color2.DEFAULT);
    }

    @Override
    protected final void onLoaded() {
        super.onLoaded();

        // The draw method is read first because the branches below depend on it; a missing
        // property gives 0.
        setDrawMethod(EditorUtils.getInt(getProperty(dMethodKey), 0));
        setOverlay(EditorUtils.getBoolean(getProperty(overlayKey), false));

        // parse attributes depending on draw method
        if (drawMethod == 0) {
            // Defaults for a tile with texture index 5 and no stored properties: texParts {5},
            // randParts true, texRotations {0,1,2,3}, randRotate true.
            setTexParts(EditorUtils.parseIntArray(getProperty(texPartsKey), new int[]{getTextureIndex()}));
            setRandParts(EditorUtils.getBoolean(getProperty(randPartsKey), true));
            setTexRotations(EditorUtils.parseIntArray(getProperty(texRotationsKey),
                    new int[]{0, 1, 2, 3}));
            setRandRotate(EditorUtils.getBoolean(getProperty(randRotateKey), true));
        } else if (drawMethod == 1) {
            // The grid is filled from the stored string, and setTileData then writes its toString
            // back, so the property always matches the grid; elemIndex defaults to 0.
            pathConfig.init(getProperty("pathConf"));
            setTileData(pathConfig);
            setBits(EditorUtils.getInt(getProperty("elemIndex"), 0));
        } else if (drawMethod == 2) {
            // Method 2 sets only texParts, so randParts, rotations and randRotate keep whatever
            // values the fields already hold; any other draw method sets nothing past the overlay.
            setTexParts(EditorUtils.parseIntArray(getProperty(texPartsKey), new int[]{getTextureIndex()}));
        }
    }

    // -----------------------------------------------

    public final TileEntity createCopy() {
        TileEntity newInstance = new TileEntity();
        // The same XML round trip the other editor entities use, followed by a fresh registry id;
        // copyFloor, copyEntity, copy and clone all return this result.
        newInstance.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        newInstance.setId(EntityRegistry.nextId());
        return newInstance;
    }

    @Override
    public final void flipHorizontal(final Vector2f center) {
        EditorUtils.mirrorXAround(this, center, false);
        // Once the position is mirrored, the tool for the current draw method adjusts the tile's
        // own data for the flip.
        resolveBehaviour().onFlipX(this);
    }

    @Override
    public final void flipVertical(final Vector2f center) {
        EditorUtils.mirrorYAround(this, center, false);
        resolveBehaviour().onFlipY(this);
    }

    private BrushTool resolveBehaviour() {
        FloorBrush floorBrush;
        EditMode handler;
        // Assumes the controller's tool for this tile is a FloorBrush whose handler is an
        // EditMode; otherwise a cast throws.
        floorBrush = (FloorBrush) EditorController.getInstance().getToolFor(this);
        handler = (EditMode)floorBrush.getHandler();
        // The tool is chosen by drawMethod, so changing the draw method changes which tool handles
        // flips.
        return handler.getTool(drawMethod);
    }

    /**
     * Create an independent copy of this entity.
     */
    @Override
    public final MapFloor copyFloor() {
        return createCopy();
    }

    @Override
    public final com.brimeno.shoot.engine.entity.Entity copyEntity() {
        return createCopy();
    }

    @Override
    public final MapSprite copy() {
        return createCopy();
    }

    @Override
    public Object clone() {
        return createCopy();
    }

    // -----------------------------------------------
}
