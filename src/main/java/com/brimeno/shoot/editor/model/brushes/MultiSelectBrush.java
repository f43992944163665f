/*
 * Descriptor for multi-selection: it reuses the respawn brush string, has an empty label,
 * delegates to a MoveTool and calls lockDeletable and lockMovable with false.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.editing.MoveTool;

public final class MultiSelectBrush extends EntityDescriptor
{
	public MultiSelectBrush()
	{
		super("multi select", "brush-respawn", MultiSelectEntity.class);
		setLabel("");
		setHandler(new MoveTool());
		lockDeletable(false);
		lockMovable(false);
	}
}
