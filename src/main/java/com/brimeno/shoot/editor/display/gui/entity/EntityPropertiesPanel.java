/*
 * Base property panel that shows an entity's name and orientation and writes edits back through
 * listeners. Subclasses override buildProperties, which runs from this constructor before any
 * subclass field initializers, so fields it fills must not also be initialized in their
 * declarations. bindEntity must come before refreshValues or applyOrientation, since both read the
 * entity.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.TextLabelField;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.Entity;

public class EntityPropertiesPanel  extends EntityPropertyBase {

	public EntityPropertiesPanel() {
		buildProperties();
		add().expandY();
	}

	protected void buildProperties() {
		addFields(true, true);
	}
	
	protected final void addFields(boolean addName, boolean addOrientation) {
		if (addName) {
			nameProperty = new TextLabelField("name");
			add(nameProperty);
			row();
		}
		if (addOrientation) {
			orientationProperty = new IntSliderField("orientation", 0, 360, 1, new TextChangeListener(this));
			add(orientationProperty);
			row();
		}
	}
	
	protected Entity entity;
	protected IntSliderField orientationProperty;
	protected TextLabelField nameProperty;

	@Override public void refreshValues() {
		if (orientationProperty != null)
			orientationProperty.setClampedValue(EditorUtils.radiansToFlippedDegrees(entity.getRotation2()));
		if (nameProperty != null) {
			if (isOnMap())
				nameProperty.setValue("-");
			else
				nameProperty.setValue(entity.getName());
		}
	}

	/**
	 * Sets the slider from an angle in radians converted to flipped degrees, then returns the
	 * entity's rotation as read afterwards; without an orientation field it returns 0 and leaves
	 * the entity untouched.
	 */
	public float applyOrientation(float angle) {
		if (orientationProperty != null) {
			orientationProperty.setClampedValue(EditorUtils.radiansToFlippedDegrees(angle));
			return entity.getRotation2();
		}
		return 0;
		
	}

	@Override public final void bindEntity(Entity entity) {
		this.entity = entity;
	}

	public final Entity getEntity() {
		return entity;
	}
}
