package com.brimeno.shoot.editor.display.gui.properties;

import com.brimeno.shoot.editor.model.tools.PickCallback;
import com.brimeno.shoot.engine.entity.Entity;

/** receives the results of an EntityPicker pick */
final class PickResultHandler implements PickCallback
{
	/** owner for whom we provide services */
	private PickToggleListener owner;

	/** create a new pick result listener, providing services for the given owner */
	PickResultHandler(PickToggleListener owner)
	{
		this.owner = owner;
	}

	// ......................................................

	@Override
	public final void onPicked(boolean success, Entity entity)
	{
		// On a failed pick the referenced entity is kept and no change is signalled.
		if (success)
		{
			owner.owner.setEntity(entity);

			// Signal entity select-change event
			owner.owner.changeListener.changed(null, null);
		}
		// Unchecking the button fires PickToggleListener, which pops the picker tool; this is done
		// whether or not the pick succeeded.
		owner.owner.pickButton.setChecked(false);
	}
}
