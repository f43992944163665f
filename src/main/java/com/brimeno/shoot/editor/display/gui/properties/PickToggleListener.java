package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.model.EditorController;

/** responds to the pick/release of an entity picker */
final class PickToggleListener extends ChangeListener
{
	// reference to owning EntityPicker
	final EntityPicker owner;

	/** create a new listener, belonging to the given EntityPicker */
	PickToggleListener(EntityPicker owner)
	{
		this.owner = owner;
	}

	// ..........................................................................

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		// Checked means a pick is starting, unchecked means it is ending, including the uncheck
		// that PickResultHandler does after a result.
		if (owner.pickButton.isChecked())
		{
			// Activate entity picker tool
			owner.picker.init(owner.entity, new PickResultHandler(this), owner.model);
			// The picker must be initialised before it is pushed, so that it holds the current
			// entity, the callback and the filter when it becomes active.
			EditorController.getInstance().pushState(owner.picker);
		} else
		{
			// Release entity picker tool
			EditorController.getInstance().popState(owner.picker);
		}
	}
}
