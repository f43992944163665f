/*
 * Click handler for the ok button that sends a confirm to the dialog's result, where the name is
 * checked and the mode decides what follows.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OkClickListener extends ClickListener
{
	private FileDialog dialog;
	
	OkClickListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		dialog.result(true);
	}
}
