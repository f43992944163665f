/*
 * Palette descriptor for lights: it binds LightEntity to the light brush, attaches a
 * ResourcePalette over the /editor/brushes/light resource path and edits placed lights through a
 * LightTool.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.LightTool;

public class LightBrush extends EntityDescriptor
{
	public LightBrush()
	{
		super("light", "brush-light", LightEntity.class);
		setLabel("Light entity");
		attachPalette(new ResourcePalette("/editor/brushes/light"));
		setHandler(new LightTool());
	}
}
