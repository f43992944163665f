/*
 * Palette descriptor for respawn points: it binds FlippableItem to the respawn brush, sets its
 * label and hands editing to a RespawnBrushTool built from itself.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;

public class RespawnBrush extends EntityDescriptor
{
	public RespawnBrush()
	{
		super("respawn", "brush-respawn", FlippableItem.class);
		setLabel("Respawn point entity");
		setHandler(new RespawnBrushTool(this));
	}
}
