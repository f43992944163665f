/*
 * Copies the height slider of a light properties panel into the light it edits each time the
 * slider changes, then calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the height slider into the light.
 */
final class HeightChangeListener extends ChangeListener {


	/**
	 * The panel's entity must be a LightEntity or the cast throws. The height is set before
	 * pushChanges, so the light already holds it when pushChanges runs.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).setHeight(panel.heightProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	HeightChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
