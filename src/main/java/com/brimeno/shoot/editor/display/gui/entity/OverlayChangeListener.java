/*
 * Sets the tile's overlay flag from the checkbox, reinserts the tile into the session map so the
 * map reflects the new flag, and pushes the change.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener for when overlay is changed
 */
final class OverlayChangeListener extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	OverlayChangeListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity) panel.entity).setOverlay(panel.overlayProperty.getValue());
		// Unlike bring to front, this reinsert runs whether or not isOnMap is true.
		EditorSession.getInstance().getMap().reinsertEntity((TileEntity) panel.entity);
		panel.pushChanges();
	}
}
