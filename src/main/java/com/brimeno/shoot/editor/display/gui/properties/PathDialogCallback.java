/*
 * When the texture-path dialog reports a result, tells the PathField's change listener, passing a
 * null event and the field itself as the actor.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.brimeno.shoot.editor.display.texturepath.ResultListener;

final class PathDialogCallback implements ResultListener
{
	private PathClickListener owner;

	PathDialogCallback(PathClickListener owner)
	{
		this.owner = owner;
	}

	// ......................................................

	@Override
	public final void onResult()
	{
		owner.owner.changeListener.changed(null, owner.owner);
	}
}
