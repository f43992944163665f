package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.TexCoordQuad;

import java.nio.ByteBuffer;

/**
 * Treats the whole image as a single tile
 */
public final class SingleTileProcessor extends TextureLoader {

	@Override
	public final boolean accepts(String filename) {
		// accept all images
		return true;
	}

	/**
	 * Applies the optional color key and maps the whole image to one tile
	 */
	@Override
	public final ByteBuffer load(Texture2 tex, ByteBuffer image) {
		// ------------------------------
		
		ByteBuffer pixel = image;
		// The color key runs only when a tint was given. Otherwise the buffer is returned as it
		// came in.
		if( tex.getOptions() != null ){
			// Assumes the buffer position is 0, so that limit() equals the number of bytes get()
			// reads.
			byte[] target = new byte[pixel.limit()];
			pixel.get(target);
			// Pixels take 4 bytes with alpha and 3 bytes without.
			int targetPixelSize = tex.hasAlpha ? 4 : 3;
			applyColorKey(target, targetPixelSize, tex.getOptions());
			// clear, put and flip leave the buffer readable from 0 up to the written length.
			pixel.clear();
			pixel.put(target);
			pixel.flip();
		}
		
		tex.rotation = 0;
		tex.tileSize = new Point2(tex.width, tex.height);
		tex.tileCount = new Point2(1,1);
		tex.tileUvs = new TexCoordQuad[1][1];
		tex.tileUvs[0][0] = new TexCoordQuad();
		
		// ------------------------------
		return pixel;
	}
}
