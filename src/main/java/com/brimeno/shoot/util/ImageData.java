package com.brimeno.shoot.util;

import java.nio.ByteBuffer;

// Container for decoded image data.
public final class ImageData {
	/**
	 * Filled by Utils.decodePng. bytesPerPixel is 3 or 4, and pixels holds
	 * width*height*bytesPerPixel bytes, position 0.
	 */
	public int width;
	public int height;
	public boolean hasAlpha;
	public int bytesPerPixel;
	public int bitsPerPixel;
	public ByteBuffer pixels;
}
