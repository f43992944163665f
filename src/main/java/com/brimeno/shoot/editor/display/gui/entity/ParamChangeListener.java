/*
 * Copies the cast shadows checkbox of a light properties panel into the light it edits each time
 * the box is toggled, then calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the cast shadows checkbox into the light.
 */
final class ParamChangeListener extends ChangeListener {


	/**
	 * The checkbox value goes straight to setCastShadows, and the entity must be a LightEntity for
	 * the cast to succeed.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).setCastShadows(panel.castShadowsProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ParamChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
