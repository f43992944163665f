package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;

/**
 * Properties panel of a pickup: the base fields and the pickup type.
 */
public final class PickableTypePanel extends EntityPropertiesPanel {

	@Override protected final void buildProperties() {
		// The base fields come first, so the type box is placed below them.
		super.buildProperties();

		// One entry per type, labelled with the type's display name.
		PickableType[] types = PickableType.values();
		SelectBoxEntry[] entries = new SelectBoxEntry[types.length];
		for (int i = 0; i < types.length; i++) {
			// The label is the type's name field. The value is the constant itself, which
			// PickableTypeListener casts back.
			entries[i] = new SelectBoxEntry(types[i].name, types[i]);
		}
		typeProperty = new SelectBoxProperty("type", entries, new PickableTypeListener(this));
		add(typeProperty);
		row();
	}

	@Override public final void refreshValues() {
		super.refreshValues();
		// The bound entity must be a PickableEntity.
		typeProperty.setValue(((PickableEntity)entity).getType());
	}

	SelectBoxProperty typeProperty;

}
