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
	protected Point2 tileSize;
	protected Point2 tileCount;
	/** Two-dimensional array giving the texture coordinates of each tile, indexed <code>[x][y]</code> */
	protected TexCoordQuad[][] tileUvs;
	/** Padding in pixels that a texture processor puts around each tile (0 for none) */
	protected int border;
	/** Nine-patch textures: first and last pixel of the stretchable area, set by the processor */
	protected Point2 patchStart = new Point2();
	protected Point2 patchEnd = new Point2();
	/** A persistent texture stays loaded when the texture manager disposes the others */
	private boolean persistent;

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
		// Valid only after a processor has set tileCount.
		return tileCount.x * tileCount.y;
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

	public final Point2 getSize() {
		return tileSize;
	}

	public final Point2 getGridSize() {
		return tileCount;
	}

	public final Point2 getInsetStart() {
		return patchStart;
	}

	public final Point2 getInsetEnd() {
		return patchEnd;
	}

	public final void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public final boolean isPersistent() {
		return persistent;
	}

	private TexCoordQuad tileAt(int x, int y) {
		return tileUvs[x][y];
	}

	/**
	 * Get the tile at the given flat index, the two dimensions of the grid are merged
	 * 
	 * @param flat Index
	 */
	public final TexCoordQuad getFrame(int flat) {
		// Flat indices are row-major. With tileCount.x = 4, flat 6 gives x = 2 and y = 1.
		int fx = flat % tileCount.x;
		// For non-negative flat values, float division followed by floor gives the same result as
		// integer division.
		int fy = (int) (Math.floor((float) flat / tileCount.x));
		return tileAt(fx, fy);
	}

	/**
	 * Get the position on the grid in 2-dim for the given tile
	 * 
	 * @param flat flat index
	 * @return position in the 2-dim grid
	 */
	public final Point2 getTilePosition(int flat) {
		int fx = flat % tileCount.x;
		int fy = (int) Math.floor((float) flat / tileCount.x);
		return new Point2(fx, fy);
	}

	/**
	 * Get the tile array
	 * 
	 * @return Two-dim array give {@link TexCoordQuad} at arr[x][y]
	 */
	public final TexCoordQuad[][] getTiles() {
		return tileUvs;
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
		for (int i = 0; i < tileCount.x; i++) {
			for (int j = 0; j < tileCount.y; j++) {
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
					return i + j * tileCount.x;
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
		if (tileUvs != null) {
			for (int i = 0; i < tileUvs.length; i++) {
				TexCoordQuad[] tile = tileUvs[i];
				for (int k = 0; k < tile.length; k++) {
					tile[k].dispose();
				}
			}
		}
		tileUvs = null;
	}
}
