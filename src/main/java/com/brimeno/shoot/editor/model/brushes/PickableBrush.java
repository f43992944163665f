/*
 * Palette descriptor for pickable items: it binds PickableItem to the pickable brush, attaches a
 * ResourcePalette over the /editor/brushes/pickable resource path and edits through a
 * HealthPickupEditor.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.PickableItem;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.HealthPickupEditor;

public class PickableBrush extends EntityDescriptor
{
	public PickableBrush()
	{
		super("pickable", "brush-pickable", PickableItem.class);
		setLabel("Pickable entity");
		attachPalette(new ResourcePalette("/editor/brushes/pickable"));
		setHandler(new HealthPickupEditor());
	}
}
