/*
 * Lists the EntityLinks of a composite entity in a section titled "Linked entities", with each
 * link edited in a LinkItemPanel. Creating an item adds a new link to the entity, and disposing
 * one removes it. The section also resets the entity's linked entity to null when the pointer
 * leaves it.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.entity.DestroyablePanel;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.composite.EntityLink;

import java.util.List;

public final class LinksSection extends ItemListSection {

	public LinksSection(DestroyablePanel owner) {
		super(owner, "Linked entities");
		this.addListener(new LinkExitListener(this));
	}

	private static EntityLink newLink(CompositeEntity c) {
		EntityLink b = new EntityLink(c);
		c.addLink(b);
		return b;
	}

	private static List linksOf(CompositeEntity c) {
		return c.getLinks();
	}

	private static void removeLink(CompositeEntity c, EntityLink b) {
		c.removeLink(b);
	}

	@Override
	protected final List getItems(Entity entity) {
		CompositeEntity c = (CompositeEntity) entity;
		return c.getLinks();
	}

	@Override
	protected final String labelFor(int index) {
		// Labels are 1-based, so the third link shows "Link 3".
		return "Link " + (index + 1);
	}

	@Override
	protected final Object createItem(Entity entity) {
		CompositeEntity c = (CompositeEntity) entity;
		EntityLink b = new EntityLink(c);
		// Adding the link to the entity means getItems returns it, so calling setEntity again
		// rebuilds the same panels.
		c.addLink(b);
		return b;
	}

	@Override
	protected final void disposeItem(Entity entity, Object item) {
		CompositeEntity c = (CompositeEntity) entity;
		EntityLink b = (EntityLink) item;
		c.removeLink(b);
	}

	@Override
	protected final ItemPanel createPanel() {
		return new LinkItemPanel(this);
	}
}
