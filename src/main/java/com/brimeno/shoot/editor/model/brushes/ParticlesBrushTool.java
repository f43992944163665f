/*
 * Editing model for the particles brush: each createEntity call yields a fresh
 * MirrorParticleEntity, and createDisplay returns a generic EntityPlacementPanel rather than a
 * particle-specific view.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.display.gui.entity.EntityPlacementPanel;
import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.model.entity.MirrorParticleEntity;
import com.brimeno.shoot.editor.model.editing.EntityEditorModel;
import com.brimeno.shoot.engine.entity.Entity;

final class ParticlesBrushTool extends EntityEditorModel
{
	private ParticlesBrush owner;
	
	ParticlesBrushTool(ParticlesBrush owner)
	{
	}
	
	@Override
	protected Entity createEntity()
	{
		return new MirrorParticleEntity();
	}
	
	@Override
	protected EntityPropertiesPanel createDisplay()
	{
		return new EntityPlacementPanel();
	}
	
	/**
	 * Builds a MirrorParticleEntity with default state, matching what createEntity returns.
	 */
	private static MirrorParticleEntity createModel()
	{
		MirrorParticleEntity entity = new MirrorParticleEntity();
		return entity;
	}
}
