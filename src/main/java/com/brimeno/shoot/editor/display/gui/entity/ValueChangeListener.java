/*
 * Copies the intensity slider of a light properties panel into the light it edits each time the
 * slider changes, then calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the intensity slider into the light.
 */
final class ValueChangeListener extends ChangeListener {


	/**
	 * The panel's entity must be a LightEntity for the cast to succeed. The intensity is set
	 * before pushChanges runs.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).setIntensity(panel.intensityProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ValueChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
