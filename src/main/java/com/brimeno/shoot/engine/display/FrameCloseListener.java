package com.brimeno.shoot.engine.display;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window close listener.
 */
final class FrameCloseListener extends WindowAdapter {

	/** Parent display. */
	private Display2 display;

	/**
	 * Creates the listener.
	 *
	 * @param display
	 *          the window to listen to
	 */
	FrameCloseListener(final Display2 display) {
		this.display = display;
	}

	/**
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowClosing(final WindowEvent e) {
		// Close requests during window creation are dropped, so a frame rebuilt by init does not
		// end the game.
		if (!display.creatingWindow) {
			display.closeRequested = true;
		}
	}

	/**
	 * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowOpened(WindowEvent arg0) {
	}

}
