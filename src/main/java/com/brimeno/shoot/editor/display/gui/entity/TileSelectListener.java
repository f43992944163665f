package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.variation.SelectionCallback;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.util.Utils;

/**
 * The listener to call when the selected texture parts have changed
 */
final class TileSelectListener implements SelectionCallback
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	TileSelectListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onSelected(int[] selectedParts)
	{
		// An empty selection is ignored: texParts would be saved as "", which onLoaded cannot read
		// back.
		if (selectedParts.length == 0)
			return;
		((TileEntity) panel.entity).setTexParts(selectedParts);
		// If the current variant is no longer among the selected parts, the first selected part
		// becomes the variant.
		if (!Utils.containsInt(selectedParts, ((TileEntity) panel.entity).getTextureIndex()))
		{
			((TileEntity) panel.entity).setVariant(selectedParts[0]);
		}
		panel.pushChanges();
	}
}
