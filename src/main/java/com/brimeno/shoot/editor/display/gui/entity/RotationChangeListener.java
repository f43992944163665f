/*
 * Checks the tile orientation slider against the bound tile's allowed texture rotations. An
 * allowed value becomes the tile's rotation and is pushed. Any other value is undone by moving the
 * slider back: with {0, 180} allowed, dragging to 90 returns the slider to the tile's current
 * rotation.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.util.Utils;

final class RotationChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		// accept only rotations the texture allows, otherwise restore the current one
		if (Utils.containsInt(((TileEntity)panel.entity).getTexRotations(), panel.orientationProperty2.getValue()))
		{
			((TileEntity)panel.entity).setRotation(panel.orientationProperty2.getValue());
			panel.pushChanges();
		}
		else
			panel.orientationProperty2.setClampedValue(((TileEntity)panel.entity).getRotation());
	}
	

	private ObjectPropertiesPanel panel;


	RotationChangeListener(ObjectPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
