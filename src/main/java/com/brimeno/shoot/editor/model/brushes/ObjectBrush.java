/*
 * Palette descriptor for composite objects: it binds CompositeEntity to the object brush, attaches
 * a ResourcePalette over the /editor/brushes/composite resource path and edits through a
 * MapEditorModel.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.MapEditorModel;

public class ObjectBrush extends EntityDescriptor
{
	public ObjectBrush()
	{
		super("object", "brush-object", CompositeEntity.class);
		setLabel("Composite object entity");
		attachPalette(new ResourcePalette("/editor/brushes/composite"));
		setHandler(new MapEditorModel());
	}
}
