package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener to call when random texture part has been changed
 */
final class RandomTexturePartListener extends ChangeListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	RandomTexturePartListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		((TileEntity)panel.entity).setRandParts(panel.randomTexturePartProperty.getValue());
		// Copies the checkbox value and pushes it; the flag is only honoured for the standard draw
		// method.
		panel.pushChanges();
	}
}
