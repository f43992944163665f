/*
 * Copies the seed slider, an integer from 0 to 500, into the bound light's blinker and pushes the
 * change through the panel, as the other blinker listeners do.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

final class SeedChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setSeed(panel.seedProperty.getValue());
		panel.pushChanges();
		
	}
	

	private LightPropertiesPanel panel;


	SeedChangeListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
