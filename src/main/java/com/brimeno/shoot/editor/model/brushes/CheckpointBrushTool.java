/*
 * Editing model for the checkpoint brush: each createEntity call yields a fresh PointEntity, and
 * createDisplay pairs the model with a new CheckpointBrushView built around this tool.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.model.entity.PointEntity;
import com.brimeno.shoot.editor.model.editing.EntityEditorModel;
import com.brimeno.shoot.engine.entity.Entity;

final class CheckpointBrushTool extends EntityEditorModel
{
	private CheckpointBrush owner;
	
	CheckpointBrushTool(CheckpointBrush owner)
	{
	}
	
	@Override
	protected Entity createEntity()
	{
		return new PointEntity();
	}
	
	@Override
	protected EntityPropertiesPanel createDisplay()
	{
		return new CheckpointBrushView(this);
	}
	
	/**
	 * Builds a PointEntity with default state, the same kind of object createEntity returns.
	 */
	private static PointEntity createModel()
	{
		PointEntity entity = new PointEntity();
		return entity;
	}
}
