/*
 * Descriptor for map-wide settings: it has no entity class, edits through a PanelEditor and calls
 * lockDeletable with false.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.editing.PanelEditor;

public class SettingsBrush extends EntityDescriptor
{
	public SettingsBrush()
	{
		super("settings", "brush-settings", null);
		setLabel("Map global settings");
		setHandler(new PanelEditor());
		lockDeletable(false);
	}
}
