package com.brimeno.shoot.engine.display;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Records the frame bounds when the frame is resized.
 *
 */
final class FrameResizeListener extends ComponentAdapter {

	/** Parent display. */
	private Display2 display;

	/**
	 * Creates the listener.
	 *
	 * @param display
	 *          the window to listen to
	 */
	FrameResizeListener(final Display2 display) {
		this.display = display;
	}

	/**
	 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
	 */
	@Override
	public final void componentResized(final ComponentEvent e) {
		// Zero-width events, seen before the frame is laid out, are skipped so bounds stays null
		// until a real size is known.
		if (display.frame.getBounds().getWidth() > 0) {
			System.out.println(display.frame.getX());
			display.bounds = display.frame.getBounds();
		}
	}

}
