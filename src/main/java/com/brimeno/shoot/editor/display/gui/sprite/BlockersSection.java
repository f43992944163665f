/*
 * Lists the blockers of a composite entity in a section titled "Blockers", with each blocker
 * edited in a CompositeElementEditor panel. Creating an item builds a blocker for the entity,
 * shows it and attaches it to the entity. Disposing an item disposes the blocker, hides it and
 * detaches it from the entity.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.entity.DestroyablePanel;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;

import java.util.List;

public final class BlockersSection extends ItemListSection {

	public BlockersSection(DestroyablePanel owner) {
		super(owner, "Blockers");
	}

	private static BlockerElement newBlocker(CompositeEntity c) {
		BlockerElement b = new BlockerElement(c);
		EditorSession.getInstance().getMap();
		b.show();
		c.addBlocker(b);
		return b;
	}

	private static List blockersOf(CompositeEntity c) {
		return c.getBlockers();
	}

	private static void removeBlocker(CompositeEntity c, BlockerElement b) {
		b.dispose();
		EditorSession.getInstance().getMap();
		b.hide();
		c.removeBlocker(b);
	}

	@Override
	protected final List getItems(Entity entity) {
		// The section must be given a CompositeEntity; any other entity type fails this cast with
		// a ClassCastException.
		CompositeEntity c = (CompositeEntity) entity;
		return c.getBlockers();
	}

	@Override
	protected final String labelFor(int index) {
		// Labels are 1-based, so index 0 shows "Blocker 1".
		return "Blocker " + (index + 1);
	}

	@Override
	protected final Object createItem(Entity entity) {
		CompositeEntity c = (CompositeEntity) entity;
		BlockerElement b = new BlockerElement(c);
		EditorSession.getInstance().getMap();
		b.show();
		// Adding the blocker to the entity means a later getItems returns it, so the entity's list
		// and the panel list stay in step.
		c.addBlocker(b);
		return b;
	}

	@Override
	protected final void disposeItem(Entity entity, Object item) {
		CompositeEntity c = (CompositeEntity) entity;
		BlockerElement b = (BlockerElement) item;
		b.dispose();
		EditorSession.getInstance().getMap();
		b.hide();
		c.removeBlocker(b);
	}

	@Override
	protected final ItemPanel createPanel() {
		return new CompositeElementEditor(this);
	}
}
