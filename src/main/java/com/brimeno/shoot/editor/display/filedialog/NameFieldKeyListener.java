/*
 * Key handler on the name field: while the field is enabled, Enter confirms and any other key
 * selects the list item matching the text.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class NameFieldKeyListener extends InputListener
{
	private FileDialog dialog;
	
	NameFieldKeyListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final boolean keyDown(InputEvent event, int keycode)
	{
		return super.keyDown(event, keycode);
	}

	@Override
	public final boolean keyUp(InputEvent event, int keycode)
	{
		if(!dialog.nameField.isDisabled())
		{
			/* Enter */
			if(keycode==66)
			{
				dialog.result(true);
			}
			else
			{
				// This runs on key up, after the field has applied the key, so the selection
				// follows the current text.
				dialog.fileList.setSelection(dialog.nameField.getText());
			}
		}
		return super.keyUp(event, keycode);
	}
}
