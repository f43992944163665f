/*
 * Change handler on the path box that shows the newly selected folder's files and clears the typed
 * name through selectPath.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SelectBoxListener extends ChangeListener
{
	private FileDialog dialog;
	
	SelectBoxListener(FileDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		dialog.selectPath(dialog.pathBox.getSelectionIndex());
	}
}
