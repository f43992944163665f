package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CloseClickListener extends ClickListener
{
	/** owner section for whom we provide services */
	private CollapsibleSection owner;

	/** create a new listener for the given section */
	CloseClickListener(CollapsibleSection owner)
	{
		this.owner = owner;
	}

	// .........................................................

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		// The base onClose does nothing, so subclasses decide what closing does.
		owner.onClose();
	}
}
