/*
 * Applies the path type picked in a TexturePanel's path field to the panel's PathItem. It then
 * runs the panel's path tool over the item with mask index 0 and pushes the change. The entity
 * must be both a PathItem and a TileData for the two casts to succeed.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.autotile.TileData;
import com.brimeno.shoot.editor.model.entity.PathItem;

final class PathChangeListener extends ChangeListener {
    /**
     * source.
     */
    private TexturePanel panel;

    /**
     * Creates a new change listener for the path field.
     * 
     * @param target
     *            the panel
     */
    PathChangeListener(final TexturePanel target) {
        panel = target;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic
     * .gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent,
     * com.badlogic.gdx.scenes.scene2d.Actor)
     */
    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        ((PathItem) panel.entity).setTileData(panel.pathProperty.getPathType());
        // The mask is applied after setTileData, so it works on the newly chosen path type.
        panel.textureController.applyMask((TileData) panel.entity, 0);
        panel.pushChanges();
    }

}
