/*
 * Stores the blinking minimum slider value on the bound light's blinker and pushes the change
 * through the panel.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

final class BlinkMinChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setMin(panel.blinkMinProperty.getValue());
		// Keeps min at or below max by moving the max slider up to the new min; a min of 0.7 over
		// a max of 0.5 sets the max slider to 0.7.
		if (((LightEntity)panel.entity).getBlinker().getMin() > ((LightEntity)panel.entity).getBlinker().getMax()) {
			panel.blinkMaxProperty.setClampedValue(((LightEntity)panel.entity).getBlinker().getMin());
		}
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	BlinkMinChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
