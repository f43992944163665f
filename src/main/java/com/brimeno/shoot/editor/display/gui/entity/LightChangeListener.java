package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener to call when lighting on the tile has been changed
 */
final class LightChangeListener extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	LightChangeListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity)panel.entity).setLight(panel.lightProperty.getValue());
		// When isOnMap() is false the tile is removed and added back so the map re-files it under
		// the new light setting.
		if (!panel.isOnMap())
		{
			// remove and re-add the tile on the map
			EditorSession.getInstance().getMap().removeTileEntity((TileEntity) panel.entity);
			EditorSession.getInstance().getMap().addTileEntity((TileEntity) panel.entity);
		}
		// Changes are pushed in both cases.
		panel.pushChanges();
	}
}
