/*
 * File dialog callback used by bindToolListener: a chosen path makes the current brush's handler
 * save to that file and its palette reload the resource; cancel does nothing.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.display.filedialog.FileDialogCallback;
import com.brimeno.shoot.editor.model.editing.BaseEditorModel;

final class EditorToolListener implements FileDialogCallback
{
	private EditorController controller;

	EditorToolListener(EditorController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onCancel()
	{

	}

	@Override
	public final void onPathChosen(String path)
	{
		// currentTool is read when the path arrives, not when the dialog opened.
		BaseEditorModel model = controller.currentTool.getHandler();

		model.saveToFile(path);

		controller.currentTool.getPalette().reloadResource(path);
	}

}
