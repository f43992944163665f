/*
 * Palette descriptor for text labels: it binds TextItem to the text brush, sets its label and
 * edits through a TextPickupEditor, with no palette attached.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.editing.TextPickupEditor;

public class TextBrush extends EntityDescriptor
{
	public TextBrush()
	{
		super("text", "brush-text", TextItem.class);
		setLabel("Text entity");
		setHandler(new TextPickupEditor());
	}
}
