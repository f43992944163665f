/*
 * Sends a close request on the editor frame to its controller, which asks about unsaved changes
 * before exiting.
 */
package com.brimeno.shoot.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Close window listener helper class */
final class EditorCloseListener extends WindowAdapter
{
    private EditorFrame frame;

    /** Constructor */
    EditorCloseListener(EditorFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void windowClosing(final WindowEvent e)
    {
        this.frame.controller.confirmExit();
    }
}
