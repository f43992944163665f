/*
 * Applies the texture picked in the texture picker to the tile, notifies the active tool and
 * rebuilds the panel to match.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.resources.texture.Texture2;

/**
 * The listener to call when the texture of a tile has been changed
 */
final class TextureSelectListener3 implements TextureSelectListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	TextureSelectListener3(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onTextureSelected(TextureItem item)
	{
		// A null item leaves the tile and panel untouched.
		if (item != null)
		{
			((TileEntity) panel.entity).setTexturePath(item.getResource().path);
			// Size is counted in 32-pixel units, so a 64 by 96 texture gives a 2 by 3 tile; the
			// variant then goes back to 0.
			Texture2 texture = ((TileEntity) panel.entity).getTexture();
			((TileEntity) panel.entity).setSize(texture.getSize().x / 32,
					texture.getSize().y / 32);
			((TileEntity) panel.entity).setVariant(0);

			panel.screen.getActiveTool().onTileChanged(item);
			// refreshValues runs before pushChanges so the fields, including the texture parts,
			// show the new texture.
			panel.refreshValues();
			panel.pushChanges();
		}
	}
}
