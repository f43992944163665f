/*
 * Implements the window manager contract with no window or GL context. init reports success and
 * the screen, sync and dispose hooks do nothing. The queries report no own window, no close
 * request, no resource reload, and null for display modes.
 */
package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;

import java.util.List;

/**
 * Headless window.
 */
public final class NullGameWindow extends WindowManager2 {

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#init(com.brimeno.shoot.engine.config.binding.DisplaySettings)
	 */
	@Override
	public final boolean init(final DisplaySettings dispSettings) {
		// There is nothing to create, so the settings are ignored and success is returned.
		return true;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#clearScreen()
	 */
	@Override
	public final void clearScreen() {
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#syncFrameRate()
	 */
	@Override
	public final void syncFrameRate() {
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#dispose()
	 */
	@Override
	public final void dispose() {
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#isCloseRequested()
	 */
	@Override
	public final boolean isCloseRequested() {
		// A loop that ends on a close request never ends because of this window.
		return false;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#hasOwnWindow()
	 */
	@Override
	public final boolean hasOwnWindow() {
		return false;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#requiresResourceReload()
	 */
	@Override
	public final boolean requiresResourceReload() {
		// There is no gl context to lose.
		return false;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#getDisplayModes(boolean)
	 */
	@Override
	public final List getDisplayModes(final boolean windowed) {
		// Returns null, not an empty list, whichever flag is passed, so callers must check for
		// null before iterating.
		return null;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#getDefaultDisplayMode()
	 */
	@Override
	public final DisplayModeInfo getDefaultDisplayMode() {
		// There is no default mode either, so callers receive null here too.
		return null;
	}

}
