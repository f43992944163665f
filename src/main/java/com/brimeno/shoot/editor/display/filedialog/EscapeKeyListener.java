/*
 * Key listener on the whole dialog that cancels it when escape is pressed; it returns false, so
 * the event is not marked as handled.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class EscapeKeyListener extends InputListener
{
	private FileDialog dialog;
	
	EscapeKeyListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final boolean keyDown(InputEvent event, int keycode)
	{
		/* Escape */
		if(keycode==131)
			dialog.result(false);
		return false;
	}
}
