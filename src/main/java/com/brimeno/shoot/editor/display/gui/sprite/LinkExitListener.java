/*
 * When the pointer leaves the links section, resets the composite entity's linked entity to null,
 * undoing what HoverListener sets while the pointer moves over a link panel.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class LinkExitListener extends InputListener {

	private LinksSection section;

	LinkExitListener(LinksSection linksSection) {
		this.section = linksSection;
	}

	@Override
	public final void exit(InputEvent event, float x, float y, int pointer,
			Actor toActor) {
		super.exit(event, x, y, pointer, toActor);
		((CompositeEntity) (section.getEntity())).setLinkedEntity(null);
	}
}
