/*
 * Sets the pickup type of the entity edited by a PickableTypePanel to the entry chosen in its type
 * box, then calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;

/**
 * Gives the pickup the type chosen in the type box.
 */
final class PickableTypeListener extends ChangeListener {


	/**
	 * The cast to PickableType holds because PickableTypePanel fills the box with one entry per
	 * PickableType value. The panel's entity must be a PickableEntity.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((PickableEntity)panel.entity).setType((PickableType) panel.typeProperty.getValue());
		panel.pushChanges();
	}
	

	private PickableTypePanel panel;


	PickableTypeListener(PickableTypePanel panel) {
		super();
		this.panel = panel;
	}
	
}
