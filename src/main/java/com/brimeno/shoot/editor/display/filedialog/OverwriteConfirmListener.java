/*
 * Answer handler for the overwrite prompt: yes hides the file dialog and reports the current path,
 * and no leaves the dialog open.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.brimeno.shoot.editor.display.dialog.BooleanCallback;

final class OverwriteConfirmListener implements BooleanCallback
{
	private FileDialog dialog;

	OverwriteConfirmListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final void accept(boolean result)
	{
		if(result==true)
		{
			dialog.hide();
			dialog.callback.onPathChosen(dialog.getSelectedPath());
		}
	}
}
