/*
 * Converts the orientation slider of any entity properties panel with
 * EditorUtils.flippedDegreesToRadians and sets the result as the entity's rotation, then calls the
 * panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.util.EditorUtils;

/**
 * Writes the orientation slider (flipped degrees, 0..360) into the entity's rotation in radians.
 */
final class TextChangeListener extends ChangeListener {


	/**
	 * The panel field has the base EntityPropertiesPanel type, so one listener serves every entity
	 * panel; setRotation is called on the entity without a cast.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		panel.entity.setRotation(EditorUtils.flippedDegreesToRadians(panel.orientationProperty.getValue()));
		panel.pushChanges();
	}
	

	private EntityPropertiesPanel panel;


	TextChangeListener(EntityPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
