/*
 * Adapts an LWJGL DisplayMode to DisplayModeInfo. Frequency, depth and fullscreen capability pass
 * straight through, while width and height can be replaced by positive overrides set after
 * construction.
 */
package com.brimeno.shoot.engine.display2;

import org.lwjgl.opengl.DisplayMode;

/**
 * Wrapper for a DisplayMode object. Plus gives the ability
 * to override width and height.
 */
public final class DisplayModeWrapper implements DisplayModeInfo {
	private DisplayMode displayMode;
	/**
	 * Both overrides start at 0, and any value of 0 or below falls back to the wrapped mode's own
	 * size, so setting 0 clears an override.
	 */
	private int widthOverride;
	private int heightOverride;
	
	/**
	 * Creates a new instance of DisplayModeWrapper
	 */
	public DisplayModeWrapper(int width, int height) {
		this(new DisplayMode(width, height));
	}
	
	public DisplayModeWrapper(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}
	
	public final int getWidth() {
		if (widthOverride > 0)
			return widthOverride;
		else
			return displayMode.getWidth();
	}

	public final int getHeight() {
		if (heightOverride > 0)
			return heightOverride;
		else
			return displayMode.getHeight();
	}

	public final int getFrequency() {
		return displayMode.getFrequency();
	}

	public final int getBitsPerPixel() {
		return displayMode.getBitsPerPixel();
	}

	public final boolean isFullscreenCapable() {
		return displayMode.isFullscreenCapable();
	}

	public final DisplayMode getDisplayMode() {
		return displayMode;
	}
	
	public final void setWidthOverride(int widthOverride) {
		this.widthOverride = widthOverride;
	}
	
	public final void setHeightOverride(int heightOverride) {
		this.heightOverride = heightOverride;
	}
	
	/**
	 * Goes through getWidth and getHeight so overrides show: an 800x600 mode with a width override
	 * of 1024 prints as 1024x600 with its depth and frequency.
	 */
	public final String toString() {		
		return getWidth() + "x" + getHeight() + " "
				 + displayMode.getBitsPerPixel() + "bits - "
				 + displayMode.getFrequency() + "Hz";
	}
}
