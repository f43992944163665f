/*
 * Palette descriptor for bot checkpoints: it binds PointEntity to the checkpoint brush, sets its
 * label and hands editing to a CheckpointBrushTool built from itself.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.PointEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;

public class CheckpointBrush extends EntityDescriptor
{
	public CheckpointBrush()
	{
		super("checkpoint", "brush-checkpoint", PointEntity.class);
		setLabel("Bot checkpoint entity");
		setHandler(new CheckpointBrushTool(this));
	}
}
