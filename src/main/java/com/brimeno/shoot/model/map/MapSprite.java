/*
 * Represents a rectangular map sprite placed on a half-unit grid: its integer grid position and
 * size become four world-space corners (grid times 0.5) and a centre position whenever geometry,
 * size or rotation changes. Rotation runs 0 to 3 and swaps width and height on odd steps. Together
 * with the flip flags, it decides how setVariant reorders the texture frame's coordinates. The
 * sprite draws itself in immediate mode or fills caller arrays for batched rendering. It
 * round-trips its state through the Entity XML hooks, where onLoading resets optional flags and
 * onLoaded rebuilds texture coordinates and corners from the parsed fields.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.TexCoordQuad;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

public class MapSprite extends Entity implements Renderable {
	/**
	 * Lower-left cell in grid units; world coordinates are this times 0.5.
	 */
	private Point2 gridPosition;
	/**
	 * Unrotated width and height in cells; odd rotations read them swapped.
	 */
	protected Point2 gridSize;
	private Color2 color;
	/**
	 * Quarter turns, kept in 0..3 when set through setRotation.
	 */
	private int rotation;
	private String texturePath;
	private int textureIndex;
	private Texture2 texture;
	/**
	 * Quad corners in world units, ordered min-x min-y, min-x max-y, max-x max-y, max-x min-y,
	 * matching the index order of texCoords.
	 */
	private Vector2f[] corners;
	private TexCoordQuad texCoords;
	private boolean light;
	private boolean flipX;
	private boolean flipY;

	public MapSprite() {
		this(0, 0, 1, 1);
	}

	private MapSprite(Point2 position, Point2 dimensions) {
		this(position.x, position.y, dimensions.x, dimensions.y);
	}

	/**
	 * The corners array must exist before updateCorners, which writes into it and also sets the
	 * inherited position to the centre.
	 */
	public MapSprite(int x, int y, int width, int height) {
		this.color = Color2.DEFAULT.copy();
		gridPosition = new Point2(x, y);
		gridSize = new Point2(width, height);
		corners = new Vector2f[4];
		for (int i = 0; i < corners.length; ++i) {
			corners[i] = new Vector2f();
		}
		updateCorners();
		texCoords = new TexCoordQuad();
		textureIndex = 0;
	}

	public final void setLight(boolean light) {
		this.light = light;
	}

	public final boolean isEdgeTile() {
		return light;
	}

	@Override
	public final boolean containsPoint(Vector2f point) {
		// Tests against the box from gridPosition*0.5 to that plus the rotated size*0.5;
		// comparisons are strict, so edge points are outside. Example: grid (2,4), size 2x2 gives
		// the open box x 1..2, y 2..3.
		Point2 size = getSize();
		float halfWidth = gridPosition.x * 0.5F;
		float halfHeight = gridPosition.y * 0.5F;
		float halfWidth2 = halfWidth + size.x * 0.5F;
		float halfHeight2 = halfHeight + size.y * 0.5F;
		if (point.x > halfWidth && point.x < halfWidth2 && point.y > halfHeight
				&& point.y < halfHeight2) {
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
	}

	public final Color2 getColor() {
		return color;
	}

	public final void setColor(Color2 color) {
		this.color.set(color);
	}

	public final boolean isFlipX() {
		return flipX;
	}

	public final boolean isFlipY() {
		return flipY;
	}

	/**
	 * Reapplies the rotation so setVariant rebuilds texture coordinates with the new flip; an odd
	 * rotation is advanced by two first, so 1 becomes 3 and 3 becomes 5, which setRotation reduces
	 * to 1.
	 */
	public final void setFlipX(boolean flipX) {
		this.flipX = flipX;
		int rotation = this.rotation;
		if (this.rotation % 2 == 1) {
			rotation += 2;
		}
		setRotation(rotation);
	}

	/**
	 * Same rotation handling as setFlipX.
	 */
	public final void setFlipY(boolean flipY) {
		this.flipY = flipY;
		int rotation = this.rotation;
		if (this.rotation % 2 == 1) {
			rotation += 2;
		}
		setRotation(rotation);
	}

	/**
	 * Base Entity state is copied only when keepPosition is false; grid position, size, corners,
	 * flips, texture coordinates, rotation and texture fields are copied either way, with the
	 * texture object shared rather than reloaded.
	 */
	public final void copyFrom(MapSprite sprite, boolean keepPosition) {
		if (!keepPosition) {
			super.copyFrom(sprite);
		}
		gridPosition.copyFrom(sprite.gridPosition);
		gridSize.copyFrom(sprite.gridSize);

		for (int i = 0; i < corners.length; ++i) {
			corners[i].set(sprite.corners[i]);
		}

		flipX = sprite.flipX;
		flipY = sprite.flipY;
		texCoords.copyFrom(sprite.texCoords);
		rotation = sprite.rotation;
		texturePath = sprite.texturePath;
		texture = sprite.texture;
		textureIndex = sprite.textureIndex;
	}

	public MapSprite copy() {
		// Uses the Entity-level copy on super, because this class's own copyEntity delegates back
		// here, then overwrites the sprite fields from this one.
		MapSprite sprite2 = (MapSprite) super.copyEntity();
		sprite2.gridPosition.copyFrom(gridPosition);
		sprite2.gridSize.copyFrom(gridSize);

		for (int i = 0; i < sprite2.corners.length; ++i) {
			sprite2.corners[i].set(corners[i]);
		}

		sprite2.flipX = flipX;
		sprite2.flipY = flipY;
		sprite2.texCoords.copyFrom(texCoords);
		sprite2.rotation = rotation;
		sprite2.texturePath = texturePath;
		sprite2.texture = texture;
		sprite2.textureIndex = textureIndex;
		return sprite2;
	}

	public final Point2 getPosition2() {
		return gridPosition;
	}

	private void setGridPoint(Point2 point) {
		gridPosition.copyFrom(point);
		updateCorners();
	}

	/**
	 * Each grid setter ends in updateCorners so corners and the centre position stay in step with
	 * the grid fields.
	 */
	public void setGridPosition(int x, int y) {
		gridPosition.set(x, y);
		updateCorners();
	}

	@Override
	public void setPosition(float x, float y) {
		// Treats (x, y) as a world centre and snaps it to the lower-left grid cell using the
		// rotated size. Example: size 3x2, rotation 0, x = 2.0: halfGridWidth = 1 by integer
		// division, (2.0 - 0.5) / 0.5 = 3, so grid x is 3 and the stored centre becomes (3 + 1.5)
		// * 0.5 = 2.25.
		int gridWidth = rotation % 2 == 0 ? gridSize.x : gridSize.y;
		int gridHeight = rotation % 2 == 0 ? gridSize.y : gridSize.x;
		int halfGridWidth = gridWidth / 2;
		int halfGridHeight = gridHeight / 2;
		int offsetX = (int) Math.floor((x - halfGridWidth * 0.5F) / 0.5F);
		int offsetY = (int) Math.floor((y - halfGridHeight * 0.5F) / 0.5F);
		setGridPosition(offsetX, offsetY);
	}

	public final int getGridWidth() {
		return gridSize.x;
	}

	private void setWidth(int width) {
		gridSize.x = width;
		updateCorners();
	}

	public final int getGridHeight() {
		return gridSize.y;
	}

	private void setHeight(int height) {
		gridSize.y = height;
		updateCorners();
	}

	public final void setSize(int width, int height) {
		gridSize.set(width, height);
		updateCorners();
	}

	/**
	 * Returns a new Point2 on each call, swapped for odd rotations.
	 */
	public final Point2 getSize() {
		return new Point2(
				rotation % 2 == 0 ? gridSize.x : gridSize.y,
				rotation % 2 == 0 ? gridSize.y : gridSize.x);
	}

	/**
	 * Without a texture only the index is kept. Otherwise it restarts from the frame's
	 * coordinates, mirrors horizontally for flipX, swaps corner pairs 0/1 and 2/3 for flipY, which
	 * exchanges the low-y and high-y edges, and applies the rotation last.
	 */
	public final void setVariant(int textureIndex) {
		this.textureIndex = textureIndex;
		if (texture != null) {
			texCoords.copyFrom(texture.getFrame(textureIndex));
			if (flipX) {
				texCoords.flipHorizontal();
			}

			if (flipY) {
				Vector2f temp = texCoords.coords[0];
				texCoords.coords[0] = texCoords.coords[1];
				texCoords.coords[1] = temp;
				temp = texCoords.coords[2];
				texCoords.coords[2] = texCoords.coords[3];
				texCoords.coords[3] = temp;
			}

			texCoords.rotate(rotation);
		}
	}

	public final int getTextureIndex() {
		return textureIndex;
	}

	public final int getRotation() {
		return rotation;
	}

	/**
	 * Non-negative values wrap modulo 4 (5 becomes 1); any negative value becomes 3. Texture
	 * coordinates and corners are both rebuilt for the new rotation.
	 */
	public final void setRotation(int rotation) {
		if (rotation >= 0) {
			this.rotation = rotation % 4;
		} else {
			this.rotation = 3;
		}

		setVariant(textureIndex);
		updateCorners();
	}

	public final TexCoordQuad getTexCoords() {
		return texCoords;
	}

	/**
	 * Replaces the quad and resets rotation to 0 without rebuilding corners.
	 */
	private void setTexCoords(TexCoordQuad texCoords) {
		this.texCoords = texCoords;
		rotation = 0;
	}

	public final String getTexturePath() {
		return texturePath;
	}

	/**
	 * Gives the sprite an empty editor property under this key when it has none yet, so that the
	 * key is saved with the sprite and copied with it.
	 */
	public final void declareProperty(String key) {
		if (getProperty(key) == null) {
			setProperty(key, "");
		}
	}

	public final void setTexturePath(String texturePath) {
		// A non-empty path loads or creates the texture through the engine's asset reloader, and
		// setTexture then stores the texture's own path; null or an empty string clears both path
		// and texture. Texture coordinates are not refreshed here, only by setVariant or onLoaded.
		if (texturePath != null && !texturePath.equals("")) {
			TextureManager reloader = GameEngine.getAssetReloader();
			Texture2 texture = reloader.loadOrCreate(texturePath, null, null);
			this.setTexture(texture);
		} else {
			this.texturePath = null;
			texture = null;
		}
	}

	public final Texture2 getTexture() {
		return texture;
	}

	/**
	 * Stores texture.getPath() as the path, so the texture must not be null.
	 */
	public void setTexture(Texture2 texture) {
		this.texture = texture;
		texturePath = texture.getPath();
	}

	/**
	 * Example: grid (4,2), size 2x3, rotation 1: the rotated extent is 3x2, so corners are (2,1),
	 * (2,2), (3.5,2), (3.5,1) and updatePosition puts the centre at (2.75, 1.5).
	 */
	private void updateCorners() {
		int gridWidth = rotation % 2 == 0 ? gridSize.x : gridSize.y;
		int gridHeight = rotation % 2 == 0 ? gridSize.y : gridSize.x;
		corners[0].set(gridPosition.x * 0.5F, gridPosition.y * 0.5F);
		corners[1].set(gridPosition.x * 0.5F, (gridPosition.y + gridHeight)
				* 0.5F);
		corners[2].set((gridPosition.x + gridWidth) * 0.5F,
				(gridPosition.y + gridHeight) * 0.5F);
		corners[3].set((gridPosition.x + gridWidth) * 0.5F, gridPosition.y
				* 0.5F);
		updatePosition(gridWidth, gridHeight);
	}

	/**
	 * Writes the inherited Entity position as the world-space centre of the rotated box.
	 */
	private void updatePosition(int gridWidth, int gridHeight) {
		position.set((gridPosition.x + gridWidth / 2.0F) * 0.5F,
				(gridPosition.y + gridHeight / 2.0F) * 0.5F);
	}

	/**
	 * Returns the live array; changes made through it last until the next updateCorners overwrites
	 * them.
	 */
	public final Vector2f[] getCorners() {
		return corners;
	}

	public final Point2 getGridSize() {
		return gridSize;
	}

	/**
	 * Rotated size in world units, half the cell count.
	 */
	@Override
	public final float getWidth() {
		return (rotation % 2 == 0 ? gridSize.x : gridSize.y) * 0.5F;
	}

	@Override
	public final float getHeight() {
		return (rotation % 2 == 0 ? gridSize.y : gridSize.x) * 0.5F;
	}

	/**
	 * Draws nothing without a texture. Blending follows the texture's alpha channel, the colour is
	 * applied at full alpha, and each corner is emitted with the texture coordinate of the same
	 * index as one immediate-mode quad.
	 */
	public final void draw() {
		if (texture != null) {
			texture.bind();
			if (texture.hasAlpha()) {
				EntityDescriptor.applyDefaultBlend();
			} else {
				EntityDescriptor.disableBlend();
			}

			Color2 color = this.color;
			float alpha = 1.0F;
			color.apply(alpha);
			GL11.glBegin(GL11.GL_QUADS);

			for (int i = 0; i < corners.length; ++i) {
				GL11.glTexCoord2f(texCoords.coords[i].x, texCoords.coords[i].y);
				GL11.glVertex2f(corners[i].x, corners[i].y);
			}

			GL11.glEnd();
		}

	}

	@Override
	public final void draw(Color2 color) {
		// Outlines the four corners with a width-4 polyline in the given colour instead of drawing
		// the texture.
		GLPrimitiveDrawer.drawPolyline(corners, color, 4.0F);
	}

	/**
	 * Rotation, path, index, colour and light are always written, a null path as an empty tex
	 * element; flipX and flipY are written only when true, so their absence means false.
	 */
	@Override
	protected void writeXmlBody(StringBuffer xml) {
		super.writeXmlBody(xml);
		xml.append(gridPosition.toXml("gridPosition"));
		xml.append(gridSize.toXml("gridSize"));
		xml.append(new StringBuilder("<rotation>" + rotation + "</rotation>")
				.toString());
		xml.append(new StringBuilder(
				"<tex>"
						+ (texturePath == null ? "" : texturePath)
						+ "</tex>").toString());
		xml.append(new StringBuilder("<textureIndex>" + textureIndex
				+ "</textureIndex>").toString());
		xml.append(color.toXml("color"));
		xml.append(new StringBuilder("<light>" + light + "</light>").toString());
		if (flipX) {
			xml.append(new StringBuilder("<flipX>" + flipX + "</flipX>")
					.toString());
		}

		if (flipY) {
			xml.append(new StringBuilder("<flipY>" + flipY + "</flipY>")
					.toString());
		}

	}

	@Override
	protected void parseXmlNode(Node node) {
		super.parseXmlNode(node);
		if (node.getNodeName().equals("gridPosition")) {
			gridPosition.fromXml(node);
		} else if (node.getNodeName().equals("gridSize")) {
			gridSize.fromXml(node);
		} else if (node.getNodeName().equals("rotation")) {
			rotation = Integer.parseInt(node.getTextContent());
		} else if (node.getNodeName().equals("tex")) {
			// Loads the texture while parsing, since setTexturePath resolves it through the asset
			// reloader.
			this.setTexturePath(node.getTextContent());
		} else if (node.getNodeName().equals("textureIndex")) {
			textureIndex = Integer.parseInt(node.getTextContent());
		} else if (node.getNodeName().equals("color")) {
			color.fromXml(node);
		} else if (node.getNodeName().equals("light")) {
			light = Boolean.valueOf(node.getTextContent());
		} else if (node.getNodeName().equals("flipX")) {
			flipX = Boolean.valueOf(node.getTextContent());
		} else if (node.getNodeName().equals("flipY")) {
			flipY = Boolean.valueOf(node.getTextContent());
		}

	}

	@Override
	protected void onLoading() {
		super.onLoading();
		light = false;
		flipX = false;
		flipY = false;
	}

	@Override
	protected void onLoaded() {
		// Runs after parsing, so texture coordinates use the final texture, index, flips and
		// rotation, and corners use the loaded grid fields.
		super.onLoaded();
		setVariant(textureIndex);
		updateCorners();
	}

	@Override
	public final int getVertexCount() {
		return 4;
	}

	@Override
	public final int[] getIndices() {
		return QUAD_INDICES;
	}

	@Override
	public final void refreshBuffers() {
	}

	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final int getTextureId() {
		// Requires a texture to be set.
		return texture.getGlTextureId();
	}

	@Override
	public final boolean appendVertices(int start, float[] vertices, boolean syncVertices) {
		// Writes two floats per corner from start, eight in all, in corner order; the array needs
		// at least start + 8 entries.
		for (int i = 0; i < corners.length; ++i) {
			vertices[start + (i << 1)] = corners[i].x;
			vertices[start + (i << 1) + 1] = corners[i].y;
		}
		return true;
	}

	@Override
	public final boolean setVertices(int start, float[] texCoords, boolean syncTextureCoordinates) {
		// Same layout as appendVertices, filled with texture coordinates.
		for (int i = 0; i < corners.length; ++i) {
			texCoords[start + (i << 1)] = this.texCoords.coords[i].x;
			texCoords[start + (i << 1) + 1] = this.texCoords.coords[i].y;
		}
		return true;
	}

	@Override
	public final boolean fillVertices(int start, float[] vertexColors, boolean syncVertexColors) {
		// Four floats per corner (r, g, b, a), sixteen in all, with the same colour on every
		// corner.
		for (int i = 0; i < corners.length; ++i) {
			vertexColors[start + (i << 2)] = color.r;
			vertexColors[start + (i << 2) + 1] = color.g;
			vertexColors[start + (i << 2) + 2] = color.b;
			vertexColors[start + (i << 2) + 3] = color.a;
		}
		return true;
	}

	@Override
	public Entity copyEntity() {
		// Routes Entity copying and clone through copy so the sprite fields are included.
		return this.copy();
	}

	@Override
	public Object clone() {
		return this.copy();
	}

}
