/*
 * Writes the opacity slider value into the alpha channel of the tile's own color object and pushes
 * the change, leaving red, green and blue unchanged.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener for when the opacity has been changed
 */
final class OpacityChangeListener2 extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	OpacityChangeListener2(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity) panel.entity).getColor().a = panel.opacityProperty.getValue();
		panel.pushChanges();
	}
}
