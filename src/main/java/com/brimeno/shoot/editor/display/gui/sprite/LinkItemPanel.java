/*
 * Panel that edits one EntityLink. A nested collapsible section holds an entity picker limited by
 * LinkTargetFilter and a destroy-action select box, and each control's listener writes back into
 * the link. The subtitle shows the name of the link's target. When setElement assigns a link, bind
 * fills both controls from it.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.EntityPicker;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.composite.EntityLink;
import com.brimeno.shoot.engine.entity.composite.OnDestroyActionType;

public final class LinkItemPanel extends ItemPanel {

	EntityPicker entityProperty;
	SelectBoxProperty destroyActionProperty;

	public LinkItemPanel(ItemListSection section) {
		super(section);
	}

	/**
	 * A null entity, meaning the link has no target, gives an empty subtitle.
	 */
	final void setEntityName(Entity entity) {
		if (entity == null) {
			this.setSubtitle("");
		} else {
			this.setSubtitle(entity.getName());
		}
	}

	@Override
	protected final void build() {
		CollapsibleSection section = new CollapsibleSection();
		this.entityProperty = new EntityPicker("entity",
				new EntityChangeListener(this), new LinkTargetFilter(this));
		section.addItem(entityProperty);

		this.destroyActionProperty = new SelectBoxProperty("destroy action",
				OnDestroyActionType.editorEntries(),
				new DestroyActionChangeListener(this));

		section.addItem(destroyActionProperty);

		this.addItem(section);

		// Moving over this panel makes its link the entity's linked entity.
		this.addListener(new HoverListener(this));

	}

	@Override
	protected final void bind(Object element2) {
		EntityLink link = (EntityLink) element2;
		entityProperty.setEntity(link.getTarget());
		setEntityName(link.getTarget());
		this.destroyActionProperty.setValue(link.getChangeAction());
	}

	private void applyLink(EntityLink link) {
		entityProperty.setEntity(link.getTarget());
		setEntityName(link.getTarget());
		this.destroyActionProperty.setValue(link.getChangeAction());
	}
}
