package com.brimeno.shoot.engine.display;

import java.awt.event.WindowAdapter;

/**
 * Window listener added to the frame when a display mode is applied.
 *
 */
final class FrameOpenListener extends WindowAdapter {

	/** Parent display. */
	@SuppressWarnings("unused")
	private Display2 display;

	/**
	 * Creates the listener.
	 *
	 * @param display
	 *          the window to listen to
	 */
	FrameOpenListener(final Display2 display) {
	}

}
