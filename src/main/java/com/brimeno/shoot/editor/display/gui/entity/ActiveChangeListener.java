/*
 * Copies the active check box into the bound light's on flag, then mirrors that flag into its
 * active state so both match; unlike the blink listeners it does not call pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

final class ActiveChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).setOn(panel.activeProperty.getValue());
		((LightEntity)panel.entity).setActive(((LightEntity)panel.entity).isOn());
	}
	

	private LightPropertiesPanel panel;


	ActiveChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
