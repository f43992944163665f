/*
 * Palette descriptor for walls: it binds PathItem to the wall brush, attaches a ResourcePalette
 * over the /editor/brushes/wall resource path and edits through an EntityPlacementEditor.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.EntityPlacementEditor;

public class WallBrush extends EntityDescriptor
{
	public WallBrush()
	{
		super("wall", "brush-wall", PathItem.class);
		setLabel("Wall entity");
		attachPalette(new ResourcePalette("/editor/brushes/wall"));
		setHandler(new EntityPlacementEditor());
	}
}
