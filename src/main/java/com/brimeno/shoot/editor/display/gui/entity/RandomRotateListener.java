/*
 * Copies the random rotate checkbox into the tile entity and pushes the change; layoutFields shows
 * this checkbox only for draw method 0 when isOnMap is true.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener to call when randomRotate has been changed
 */
final class RandomRotateListener extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	RandomRotateListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity)panel.entity).setRandRotate(panel.randomRotateProperty.getValue());
		panel.pushChanges();
	}
}
