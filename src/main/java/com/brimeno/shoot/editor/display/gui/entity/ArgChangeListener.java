package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Writes the light walls checkbox into the light: whether it lights the blockers themselves.
 */
final class ArgChangeListener extends ChangeListener {


	/**
	 * Only for panels bound to a LightEntity; any other entity throws ClassCastException here.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).setIlluminateBlockers(panel.lightWallsProperty.getValue());
		// Runs after the write. While init() fills the fields, pushChanges marks nothing.
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ArgChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
