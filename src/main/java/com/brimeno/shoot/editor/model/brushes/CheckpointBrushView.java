/*
 * Properties panel for checkpoint entities; it builds no property widgets, refreshes nothing and
 * answers every applyOrientation call with 0, whatever orientation is passed in.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;

final class CheckpointBrushView extends EntityPropertiesPanel
{
	private CheckpointBrushTool owner;
	
	CheckpointBrushView(CheckpointBrushTool owner)
	{
	}
	
	@Override
	protected void buildProperties()
	{
	}
	
	@Override
	public void refreshValues()
	{
	}
	
	@Override
	public float applyOrientation(float orientation)
	{
		return 0;
	}
}
