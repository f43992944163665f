package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.util.Color2;

/**
 * Gives the light the color chosen in the color property; light colors are opaque.
 */
final class ColorChangeListener implements ColorCallback {


	@Override public final void onColorChanged(Color newColor) {
		((LightEntity)panel.entity).setColor(new Color2(newColor.r, newColor.g, newColor.b, 1f));
		// Runs after the write. While init() fills the fields, pushChanges marks nothing.
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ColorChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
