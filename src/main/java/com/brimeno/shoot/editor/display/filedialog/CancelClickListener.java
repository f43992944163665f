/*
 * Click handler for the cancel button that sends a cancel to the dialog's result, which hides the
 * dialog.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CancelClickListener extends ClickListener
{
	private FileDialog dialog;
	
	CancelClickListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		dialog.result(false);
	}
}
