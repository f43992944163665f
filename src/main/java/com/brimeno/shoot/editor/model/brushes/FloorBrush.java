/*
 * Palette descriptor for floor tiles: it binds TileEntity to the floor brush, attaches a
 * ResourcePalette over the /editor/brushes/floor resource path and edits through an EditMode
 * handler.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.EditMode;

public class FloorBrush extends EntityDescriptor
{
	public FloorBrush()
	{
		super("floor", "brush-floor", TileEntity.class);
		setLabel("Basic floor entity");
		attachPalette(new ResourcePalette("/editor/brushes/floor"));
		setHandler(new EditMode());
	}
}
