package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * The listener for when a color change has been performed
 */
final class ColorChangeListener3 implements ColorCallback
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	ColorChangeListener3(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onColorChanged(Color newColor)
	{
		((TileEntity) panel.entity).getColor().set(newColor.r, newColor.g,
				newColor.b, panel.opacityProperty.getValue());
		panel.pushChanges();
	}
}
