/*
 * Acts on the unsaved-changes dialog's choice. Button 1 saves the map and exits when the save's
 * listener reports onShow, button 2 exits without saving, and any other value does nothing.
 */
package com.brimeno.shoot.editor;

import com.brimeno.shoot.editor.display.dialog.SaveChoiceCallback;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class ExitPromptCallback implements SaveChoiceCallback
{
	final EditorController controller;

	/** Constructor */
	ExitPromptCallback(EditorController controller)
	{
		this.controller = controller;
	}

    @Override
    public final void onChoice(final int button)
    {
    	if (button == 1)
    	{
            EditorLayout.toolbar.save(false, new UnsavedChangesCallback(this));
    	}
    	else if (button == 2)
    	{
    		controller.exitApp();
    	}
    }
}
