/*
 * Listens on the main shell, which it is added to in both windowed and fullscreen mode. A close is
 * vetoed and only flagged in manager.closeRequested. On each activation it restores the configured
 * client size (windowed only), pushes focus down to the GL canvas and asks input to reset.
 */
package com.brimeno.shoot.engine.display;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

import com.brimeno.shoot.engine.GameEngine;

/**
 * Hook windowed shell listeners.
 *
 */
final class SwtShellListener
    extends ShellAdapter
{
    /** Back manager. */
    private SwtWindowManager manager;

    SwtShellListener(final SwtWindowManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void shellClosed(final ShellEvent event)
    {
        event.doit = false;
        this.manager.closeRequested = true;
    }

    @Override
    public final void shellActivated(final ShellEvent event)
    {
        // Resize client area to requested size, if not fullscreen
        if ( !this.manager.getConfig().fullscreen )
        {
            // Activation can follow a move or a decoration change, so the outer size is recomputed
            // to keep the client area at winScreenWidth x winScreenHeight.
            this.manager.resizeShellToClient();
        }
        this.manager.focusWindow();
        // Asks input to reset on every activation, so state gathered before the window became
        // active is not carried over.
        GameEngine.getInput().requestReset();
    }

}
