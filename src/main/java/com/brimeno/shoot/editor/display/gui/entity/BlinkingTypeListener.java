/*
 * On each change of the light panel's blinking type property, stores the chosen value in the bound
 * light's blinker, then reports the edit through the panel.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;

/**
 * Writes the chosen blinking type into the light's blinker.
 */
final class BlinkingTypeListener extends ChangeListener {


	/**
	 * Both casts throw ClassCastException when the bound entity or the chosen value has another
	 * type.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setType((BlinkingType) panel.blinkingTypeProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	BlinkingTypeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
