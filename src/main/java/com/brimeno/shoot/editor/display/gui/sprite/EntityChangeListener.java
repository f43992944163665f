/*
 * Runs when a link panel's entity picker changes: it sets the picked entity as the link's target,
 * shows that entity's name as the panel subtitle, and pushes the change through the section to its
 * owner.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.engine.entity.composite.EntityLink;

final class EntityChangeListener extends ChangeListener {

	private LinkItemPanel panel;

	EntityChangeListener(LinkItemPanel linkItemPanel) {
		this.panel = linkItemPanel;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		((EntityLink) panel.element).setTarget(panel.entityProperty
				.getEntity());
		panel.setEntityName(this.panel.entityProperty.getEntity());
		panel.pushChanges();
	}
}
