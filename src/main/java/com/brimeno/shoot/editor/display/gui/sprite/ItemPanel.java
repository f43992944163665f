/*
 * Collapsible panel that edits one item of an ItemListSection. The constructor collapses it and
 * calls build, and setElement later binds the item to the controls. Closing the panel removes both
 * it and its item through the section.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;

public abstract class ItemPanel extends CollapsibleSection {

	protected ItemListSection section;
	protected Object element;

	public ItemPanel(ItemListSection section) {
		super("blocker", "section-back-2", true, true);
		this.section = section;
		expand(false);
		build();
	}

	protected abstract void build();

	public final Object getElement() {
		return element;
	}

	protected final void pushChanges() {
		section.getOwner().pushChanges();
	}

	@Override
	protected final void onClose() {
		super.onClose();
		section.removeItem(this);
	}

	public final void setElement(Object element) {
		this.element = element;
		bind(element);
	}

	protected void update() {
	}

	protected abstract void bind(Object element2);
}
