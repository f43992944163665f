/*
 * Copies the blinking frequency slider, which runs from 0.01 to 8 in steps of 0.01, into the bound
 * light's blinker, then pushes the change through the panel.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

final class BlinkFreqChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setFrequency(panel.blinkFreqProperty.getValue());
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	BlinkFreqChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
