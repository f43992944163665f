/*
 * Palette descriptor for flags: it binds FlagEntity to the flag brush, attaches a ResourcePalette
 * over the /editor/brushes/flag resource path and edits placed flags through a CtfEditorModel.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.model.editing.CtfEditorModel;

public class FlagBrush extends EntityDescriptor
{
	public FlagBrush()
	{
		super("flag", "brush-flag", FlagEntity.class);
		setLabel("Flag entity");
		attachPalette(new ResourcePalette("/editor/brushes/flag"));
		setHandler(new CtfEditorModel());
	}
}
