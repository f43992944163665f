/*
 * Receives the path a file dialog settles on, or a cancel.
 */
package com.brimeno.shoot.editor.display.filedialog;

public interface FileDialogCallback
{
	public void onPathChosen(String path);
	
	public void onCancel();
}
