/*
 * Watches focus on the editor frame. When the window gains focus, it passes keyboard focus to the
 * LWJGL canvas inside the frame, so key input goes to the rendering surface. Losing focus does
 * nothing.
 */
package com.brimeno.shoot.editor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Window focus listener helper class */
final class EditorFocusListener implements WindowFocusListener
{
    private EditorFrame frame;

    /** Constructor */
    EditorFocusListener(EditorFrame frame)
    {
        this.frame = frame;
    }

    /**
     * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowLostFocus(final WindowEvent e)
    {

    }

    /** Window gained focus */
    @Override
    public final void windowGainedFocus(final WindowEvent e)
    {
        this.frame.getLwjglCanvas().getCanvas().requestFocus();
    }
}
