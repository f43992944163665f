package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PathClickListener extends ClickListener
{
	/** owner for whom we provide services */
	final PathField owner;

	/** create a new handler providing services for the given parent */
	PathClickListener(PathField owner)
	{
		this.owner = owner;
	}

	// ......................................................

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		// The dialog opens only when a texture item is set.
		if (owner.path != null)
		{
			owner.pathDialog.open(owner.path, owner.pathType, new PathDialogCallback(this));
		}
	}
}
