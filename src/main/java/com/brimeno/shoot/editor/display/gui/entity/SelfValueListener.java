/*
 * Sends the radius slider of a light properties panel to the panel's setRadius on every change,
 * then calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the radius slider into the light through the panel's setRadius.
 */
final class SelfValueListener extends ChangeListener {


	/**
	 * Unlike the sibling light listeners, it does not write to the entity itself; the value is
	 * handed to the panel's setRadius.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		panel.setRadius(panel.radiusProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	SelfValueListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
