/*
 * While the pointer moves over a link panel, sets that panel's link as the composite entity's
 * linked entity; LinkExitListener resets it to null when the pointer leaves the links section.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.entity.composite.EntityLink;

final class HoverListener extends InputListener {

	private LinkItemPanel panel;

	HoverListener(LinkItemPanel linkItemPanel) {
		this.panel = linkItemPanel;
	}

	@Override
	public final boolean mouseMoved(InputEvent event, float x, float y) {
		((CompositeEntity)panel.section.getEntity()).setLinkedEntity((EntityLink) panel.element);
		return super.mouseMoved(event, x, y);
	}
}
