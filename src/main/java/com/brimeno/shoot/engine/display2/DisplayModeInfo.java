package com.brimeno.shoot.engine.display2;

/**
 * Interface used to wrap a DisplayMode object without exposing
 * it.
 */
public interface DisplayModeInfo {
	/**
	 * @return Width of this DisplayMode
	 */
	public int getWidth();
	/**
	 * @return Height of this DisplayMode
	 */
	public int getHeight();
	/**
	 * @return Frequency (in hertz) of this DisplayMode
	 */
	public int getFrequency();
	/**
	 * @return the display depth, in bits per pixel
	 */
	public int getBitsPerPixel();
	/**
	 * @return False if this displayMode is not capable of being used in fullscreen
	 */
	public boolean isFullscreenCapable();
}
