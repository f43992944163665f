/*
 * Listener passed to the toolbar's save: when it gets onShow, the editor exits through the
 * controller that opened the prompt; onHide does nothing.
 */
package com.brimeno.shoot.editor;

import com.brimeno.shoot.editor.display.gui.VisibilityListener;

final class UnsavedChangesCallback implements VisibilityListener
{
    private ExitPromptCallback callback;

    /** Constructor */
    UnsavedChangesCallback(ExitPromptCallback callback)
    {
    	this.callback = callback;
    }

    @Override
    public final void onShow()
    {
        callback.controller.exitApp();
    }

    @Override
    public final void onHide()
    {

    }
}
