/*
 * Edits a path entity's texture and path type. The constructor keeps the editor model and its
 * placer, which the listeners use. buildProperties creates the texture picker over a fixed wall
 * texture folder and the path field. refreshValues loads the PathItem's texture path and tile data
 * into both and rebuilds the rows. The picker and path rows appear only while the entity is on the
 * map.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.PathField;
import com.brimeno.shoot.editor.display.gui.properties.TexturePickerProperty;
import com.brimeno.shoot.editor.model.editing.EntityPlacementEditor;
import com.brimeno.shoot.editor.model.autotile.IndexSink;
import com.brimeno.shoot.editor.model.autotile.PathTool;
import com.brimeno.shoot.editor.model.entity.PathItem;

/**
 * Panel for entities with textures.
 * 
 * 
 * 
 */
public final class TexturePanel extends EntityPropertiesPanel implements IndexSink {
    /**
     * Editor control.
     */
    EntityPlacementEditor model;
    /**
     * Texture controller.
     */
    PathTool textureController;
    /**
     * Texture picker property.
     */
    private TexturePickerProperty textureProperty;
    /**
     * Path property.
     */
    PathField pathProperty;

    /**
     * Builds a new entity property panel.
     * 
     * @param model
     *            editor control.
     */
    public TexturePanel(final EntityPlacementEditor model) {
        super();
        this.model = model;
        // The placer is fetched once here and kept as textureController for PathChangeListener.
        this.textureController = model.getPlacer();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * buildProperties()
     */
    @Override
    protected void buildProperties() {
        // Uses addFields with fixed flags instead of the full base build.
        super.addFields(true, false);
        textureProperty = new TexturePickerProperty("texture", 140, new String[] { "/textures/map/walls" },
                new TextureSelectListener2(this));
        pathProperty = new PathField("path", new PathChangeListener(this));
    }

    private void rebuildLayout() {
        this.clear();
        // Aligns the rows to the top left after the clear.
        top().left();
        this.add(this.nameProperty);
        this.row();
        // Off the map only the name row is shown.
        if (isOnMap()) {
            this.add(this.textureProperty);
            this.row();
            this.add(this.pathProperty);
            this.row();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * refreshValues()
     */
    @Override
    public void refreshValues() {
        super.refreshValues();
        textureProperty.setValue(((PathItem) entity).getTexturePath());
        pathProperty.setPath(((PathItem) entity).getTexturePath(), ((PathItem) entity).getTileData());
        // Layout follows the value updates, so the rows chosen match the entity's current map
        // state.
        this.rebuildLayout();
    }

    @Override
    public void setIndex(final int index) {

    }
}
