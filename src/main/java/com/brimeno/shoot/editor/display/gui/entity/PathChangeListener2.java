/*
 * Stores the path type chosen in the path field as the tile's data, has the panel's path tool
 * apply a mask to the tile, and pushes the change.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.autotile.TileData;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener to call when the path type has been changed
 */
final class PathChangeListener2 extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	PathChangeListener2(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity) panel.entity).setTileData(panel.pathProperty.getPathType());
		// setTileData runs first so applyMask sees the new type; the entity is cast to TileData
		// here, so an entity of any other type throws.
		panel.controller.applyMask((TileData) panel.entity, 0);
		panel.pushChanges();
	}
}
