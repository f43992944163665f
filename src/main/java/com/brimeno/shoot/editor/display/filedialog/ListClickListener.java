/*
 * Click handler for the file list that copies the clicked name into the name field and treats a
 * second click on the same item within 0.4 s as confirm.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ListClickListener extends ClickListener
{
	private FileDialog dialog;
	
	ListClickListener(FileDialog dialog, int button)
	{
		super(button);
		this.dialog=dialog;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		if(dialog.fileList.getSelection()==null)
			return;

		long time=System.nanoTime();

		// The name is set before the test, so result sees a non-empty name; for example, clicks at
		// 0 s and 0.3 s on index 2 confirm.
		dialog.nameField.setText(dialog.fileList.getSelection());

		/* dublu click pe acelasi element in mai putin de 0.4 secunde */
		if(time-dialog.lastClickTime<400000000 && dialog.lastClickIndex==dialog.fileList.getSelectedIndex())
		{
			dialog.result(true);
		}
		dialog.lastClickTime=time;
		dialog.lastClickIndex=dialog.fileList.getSelectedIndex();
	}
}
