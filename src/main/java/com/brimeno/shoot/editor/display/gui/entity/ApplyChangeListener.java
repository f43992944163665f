/*
 * On each change of the light panel's invert curve checkbox, copies its value into the bound
 * light's blinker, then reports the edit through the panel.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the invert curve checkbox into the light's blinker.
 */
final class ApplyChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setInvert(panel.invertCurveProperty.getValue());
		// Runs after the write; during init() the base pushChanges leaves the session unmarked.
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ApplyChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
