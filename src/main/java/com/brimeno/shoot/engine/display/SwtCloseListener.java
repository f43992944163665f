/*
 * Vetoes closing the fullscreen parent shell by clearing event.doit, and sets
 * manager.closeRequested instead. isCloseRequested then reports the flag, which leaves the engine
 * to decide when to shut down.
 */
package com.brimeno.shoot.engine.display;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Catch shellClosed for fullscreen mode.
 *
 */
final class SwtCloseListener
    extends ShellAdapter
{
    /** Back window manager. */
    private SwtWindowManager manager;

    SwtCloseListener(final SwtWindowManager manager)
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
}
