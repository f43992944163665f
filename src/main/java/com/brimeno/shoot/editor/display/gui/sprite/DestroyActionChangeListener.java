/*
 * Copies the value chosen in a link panel's destroy-action select box into that panel's EntityLink
 * each time the box fires a change event.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.engine.entity.composite.EntityLink;
import com.brimeno.shoot.engine.entity.composite.OnDestroyActionType;

final class DestroyActionChangeListener extends ChangeListener {

	private LinkItemPanel panel;

	DestroyActionChangeListener(LinkItemPanel linkItemPanel) {
		this.panel = linkItemPanel;
	}

	/**
	 * Both casts assume the panel's element is an EntityLink and the box holds OnDestroyActionType
	 * values.
	 */
	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		((EntityLink) panel.element)
				.setChangeAction((OnDestroyActionType) panel.destroyActionProperty
						.getValue());
	}

}
