/*
 * Editor model for one light entity held in the base class's entity field. Activation registers
 * the light with the engine's lighting again and sets it active to match its on flag; deactivation
 * unregisters it and sets it inactive. Focus input steps the outer radius and the two
 * rotation-limit methods step intensity, but the new values are sent to the properties panel
 * rather than set on the light. Previews come from a LightHandleRenderer.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.LightPropertiesPanel;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.util.Color2;

/** Editor model for {@link LightEntity}; previews are rendered by
 *  {@link LightHandleRenderer}. */
public final class LightTool extends EntityEditorModel {

	private LightPropertiesPanel panel;
	private LightHandleRenderer serializer = new LightHandleRenderer(this, (byte) 0);

	private static LightEntity createLight() {
		return new LightEntity();
	}

	@Override
	protected final EntityPropertiesPanel createDisplay() {
		panel = new LightPropertiesPanel();
		return panel;
	}

	@Override
	public final void onActivate() {
		super.onActivate();
		// The light is removed before being added, so activation re-registers the same light
		// instead of only adding it.
		GameEngine.getLighting().removeLight((PointLight) entity);
		GameEngine.getLighting().addLight((PointLight) entity);
		((LightEntity) entity).setActive(((LightEntity) entity).isOn());
	}

	@Override
	public final void onDeactivate() {
		super.onDeactivate();
		GameEngine.getLighting().removeLight((PointLight) entity);
		((LightEntity) entity).setActive(false);
	}

	@Override
	public final void update() {
		LightEntity light = (LightEntity) entity;
		Color2 color = Color2.LIGHT_EDIT_COLOR;
		// Each update recolours the light with the edit colour.
		light.applyColor(color, false, true, 1f);
	}

	/** Steps the outer radius up when {@code over} is true, otherwise down
	 *  while it is still positive. */
	@Override
	public final void onFocusChanged(boolean over) {
		// Radius 1.5 gives step 0.1, so focus over yields 1.6 and focus off yields 1.4. A radius
		// of 0 or less yields 0.
		float next;
		if (over) {
			next = ((LightEntity) entity).getOuterRadius() + getFadeStep();
		} else if (((LightEntity) entity).getOuterRadius() > 0.0f) {
			next = ((LightEntity) entity).getOuterRadius() - getFadeStep();
		} else {
			next = 0.0f;
		}
		panel.applyRadius(next);
	}

	/**
	 * Step by current outer radius: 1 at 10 or above, 0.5 from 6 to below 10, 0.25 from 2 to below
	 * 6, 0.1 below 2. For example radius 7 gives 0.5.
	 */
	private float getFadeStep() {
		float step = 1.0f;
		float r = ((LightEntity) entity).getOuterRadius();
		if (r < 10.0f) {
			step = 0.5f;
			if (r < 6.0f) step = 0.25f;
			if (r < 2.0f) step = 0.1f;
		}
		return step;
	}

	@Override
	public final float getLeftRotationLimit() {
		float amount;
		// Raises intensity by 0.02 while it is below 1, for example 0.5 to 0.52; at 1 or above it
		// sends 1.
		if (((LightEntity) entity).getIntensity() < 1.0f)
			amount = ((LightEntity) entity).getIntensity() + 0.02f;
		else
			amount = 1.0f;
		panel.applyIntensity(amount);
		return 0.15f;
	}

	@Override
	public final float getRightRotationLimit() {
		float amount;
		// Lowers intensity by 0.02 while it is above 0; at 0 or below it sends 0.
		if (((LightEntity) entity).getIntensity() > 0.0f)
			amount = ((LightEntity) entity).getIntensity() - 0.02f;
		else
			amount = 0.0f;
		panel.applyIntensity(amount);
		return 0.15f;
	}

	@Override
	protected final byte[] getPreviewImage() {
		return serializer.encode((PointLight) entity);
	}

	@Override
	protected final Entity createEntity() {
		return new LightEntity();
	}
}
