/*
 * When the type selection changes, switches the panel's screen to the chosen mode, then hands the
 * texture picker's selection to the tool that is active after the switch, and finally refreshes
 * every field.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class IntChangeListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		panel.screen.setMode((Integer)panel.typeProperty.getValue());
		panel.screen.getActiveTool().onTileChanged(panel.texturePicker.getSelected());
		panel.refreshValues();
	}
	

	private ObjectPropertiesPanel panel;


	IntChangeListener(ObjectPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
