/*
 * Runs one engine frame on the SWT UI thread, then posts itself again with asyncExec while
 * updateFrame returns true. When updateFrame returns false or throws, it disposes the shell, and
 * that ends SwtWindowManager.runLoop. An exception is also stored in manager.failure so that
 * runLoop can rethrow it.
 */
package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.util.Log2;

/**
 * Used to perform the update of a frame.
 *
 */
final class DisplayUpdateTask
    implements Runnable
{
    /** Back window manager. */
    private SwtWindowManager manager;

    /**
     * Ctor.
     *
     * @param manager the window manager
     */
    DisplayUpdateTask(final SwtWindowManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        try
        {
            this.manager.shell.forceActive();

            final boolean ret = this.manager.engine.updateFrame();

            if ( ret )
            {
                // Posting itself again, rather than looping here, lets readAndDispatch handle
                // pending input and window events between frames.
                this.manager.display.asyncExec(this);
            }
            else
            {
                this.manager.shell.dispose();
            }
        }
        catch ( final Exception e )
        {
            Log2.info("exception caught: " + e.getMessage()); //$NON-NLS-1$
            // runLoop checks this field on each pass and wraps it in a RuntimeException.
            this.manager.failure = e;
            this.manager.shell.dispose();
        }
    }
}
