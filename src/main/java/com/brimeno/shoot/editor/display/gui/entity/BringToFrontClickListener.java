package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * When clicking a button to bring a tile to the front of rendering
 */
final class BringToFrontClickListener extends ClickListener
{
	/**
	 * The properties panel
	 */
	private ObjectPropertiesPanel panel;

	BringToFrontClickListener(ObjectPropertiesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		// Does nothing when isOnMap() is true, matching the button being hidden then.
		if (!panel.isOnMap())
		{
			EditorSession.getInstance().getMap().reinsertEntity((TileEntity) panel.entity);
		}
	}
}
