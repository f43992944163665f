package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.TexCoordQuad;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A texture whose pixels go through a texture processor and that holds the coordinates of its tiles
 */
public final class Texture2 extends Texture3 {

	/**
	 * Order matters: the first processor whose accepts() matches handles the image.
	 * SingleTileProcessor accepts every name, so any processor after it would never run.
	 */
	private static List processors;

	static {
		processors = new ArrayList();
		processors.add(new TiledTextureLoader());
		processors.add(new NinePatchTextureLoader());
		processors.add(new SingleTileProcessor());
	} // Initializer

	/**
	 * Optional color passed to the texture processors (might be null).
	 */
	private Color2 options;
	protected Point2 cropSize;
	protected Point2 sourceSize;
	protected int rotation;
	protected Point2 imageSize;
	protected Point2 gridSize;
	/** Two-dimensional array giving the texture coordinates of each tile, indexed <code>[x][y]</code> */
	protected TexCoordQuad[][] tiles;

	/**
	 * The tint and sizes are set before loadFromStream, so any processing done during the load can
	 * read them.
	 */
	public Texture2(String filename, InputStream stream, boolean linear, String idParams,
			Color2 tint) {
		super(idParams);
		cropSize = new Point2();
		sourceSize = new Point2();
		options = tint;
		loadFromStream(filename, stream, linear);
	}

	/**
	 * @return The {@link Color2} passed to the processors to transform the image (might be
	 *         null).
	 */
	public final Color2 getOptions() {
		return options;
	}

	/**
	 * @return The amount of sub-images counted in the texture grid
	 */
	public final int getTileCount() {
		// Valid only after a processor has set gridSize.
		return gridSize.x * gridSize.y;
	}

	@Override
	protected final ByteBuffer transformPixels(ByteBuffer image) {
		// -------------------------
		ByteBuffer result = image;
		// If no processor accepts the file name, the image is returned unchanged.
		for (TextureLoader tp : (List<TextureLoader>) processors) {
			TextureLoader p = tp;
			if (p.accepts(fileName)) {
				// Only one processor runs, and it receives the original image buffer.
				result = p.load(this, image);
				break;
			}
		}

		// -------------------------
		return result;
	}

	public final Point2 getSourceSize() {
		return sourceSize;
	}

	public final Point2 getCropSize() {
		return cropSize;
	}

	public final Point2 getImageSize() {
		return imageSize;
	}

	public final Point2 getGridSize() {
		return gridSize;
	}

	private TexCoordQuad tileAt(int x, int y) {
		return tiles[x][y];
	}

	/**
	 * Get the tile at the given flat index, the two dimensions of the grid are merged
	 * 
	 * @param flat Index
	 */
	public final TexCoordQuad getTile(int flat) {
		// Flat indices are row-major. With gridSize.x = 4, flat 6 gives x = 2 and y = 1.
		int fx = flat % gridSize.x;
		// For non-negative flat values, float division followed by floor gives the same result as
		// integer division.
		int fy = (int) (Math.floor((float) flat / gridSize.x));
		return tileAt(fx, fy);
	}

	/**
	 * Get the position on the grid in 2-dim for the given tile
	 * 
	 * @param flat flat index
	 * @return position in the 2-dim grid
	 */
	public final Point2 getTilePosition(int flat) {
		int fx = flat % gridSize.x;
		int fy = (int) Math.floor((float) flat / gridSize.x);
		return new Point2(fx, fy);
	}

	/**
	 * Get the tile array
	 * 
	 * @return Two-dim array give {@link TexCoordQuad} at arr[x][y]
	 */
	public final TexCoordQuad[][] getTiles() {
		return tiles;
	}

	/**
	 * Find the "flat" index of the given tile considering a per-90-degrees rotation.
	 * 
	 * @param q The {@link TexCoordQuad} to rotate
	 * @param rot Rotation integer
	 * @return The flat index or -1 if not found
	 */
	private int findRotatedIndex(TexCoordQuad q, int rot) {
		// ---------------------------
		TexCoordQuad to = q.copy().rotate((4 - rot) % 4);
		for (int i = 0; i < gridSize.x; i++) {
			for (int j = 0; j < gridSize.y; j++) {
				TexCoordQuad t = tileAt(i, j);
				TexCoordQuad r = to;
				boolean okay = true;
				for (int k = 0; k < t.coords.length; k++) {
					// Every coordinate must match at the same position. The same corners in a
					// different order do not count as a match.
					if (!t.coords[k].equals(r.coords[k])) { // not the same tile => break
						okay = false;
						break;
					}
				}
				if (okay) {
					// The rotated copy is disposed on both the match and the no-match exit.
					to.dispose();
					// Uses the same row-major layout that getTile reads.
					return i + j * gridSize.x;
				}
			}
		}
		to.dispose();
		return -1; // (unmatched)
	}

	@Override
	public final void dispose() {
		super.dispose();
		// tiles is null if no processor has filled it yet. Setting it to null afterwards makes a
		// second dispose skip this loop.
		if (tiles != null) {
			for (int i = 0; i < tiles.length; i++) {
				TexCoordQuad[] tile = tiles[i];
				for (int k = 0; k < tile.length; k++) {
					tile[k].dispose();
				}
			}
		}
		tiles = null;
	}
}
