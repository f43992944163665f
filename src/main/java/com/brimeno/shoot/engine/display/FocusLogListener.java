/*
 * Logs an info message each time the shell it is attached to gains focus; the manager argument is
 * not stored.
 */
package com.brimeno.shoot.engine.display;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import com.brimeno.shoot.util.Log2;

final class FocusLogListener
    extends FocusAdapter
{
    FocusLogListener(final SwtWindowManager manager)
    {
        super();
    }

    @Override
    public final void focusGained(final FocusEvent event)
    {
        super.focusGained(event);

        Log2.info("Focus gained"); //$NON-NLS-1$
    }
}
