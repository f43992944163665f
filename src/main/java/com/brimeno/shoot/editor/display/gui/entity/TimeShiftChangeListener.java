/*
 * Writes the time shift slider back to the bound light's blinker and pushes the change;
 * refreshValues converts the other way by dividing by 1000.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

final class TimeShiftChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		// the slider shows seconds, the blinker stores milliseconds
		((LightEntity)panel.entity).getBlinker().setTimeShift((int)(panel.timeShiftProperty.getValue() * 1000));
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	TimeShiftChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
