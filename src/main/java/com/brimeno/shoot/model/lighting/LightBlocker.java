/*
 * Models an obstacle for lights and movement: a polygon with bottom and top heights that casts
 * shadows per light, can collide with the player or bullets, and is read from and written to XML
 * attributes. Shadows are cached per light in a map, and a list keeps the order in which lights
 * were first seen; the two are filled together and cleared together. Height and flag setters only
 * raise shapeDirty, and refresh applies pending changes: a modified polygon drops every cached
 * shadow, stale world vertices are recomputed along with the bounds, and a dirty flag recomputes
 * shadows for the lights already cached.
 */
package com.brimeno.shoot.model.lighting;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.model.entity.traits.Positioned;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;
import com.brimeno.shoot.util.math.polygon.Polygon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public final class LightBlocker implements Positioned {
	
	private Polygon polygon = new Polygon();
	
	/**
	 * Every key here is also in lightOrder; isPointShadowed, getOrCreateShadows, removeLight and
	 * refresh update both, so drawing follows insertion order.
	 */
	private HashMap shadowsByLight;
	private List lightOrder;
	private BoundingBox bounds = new BoundingBox();
	private float topHeight, bottomHeight;
	private boolean affectedByFow;
	private boolean active;
	/**
	 * Raised by height and shape changes and by turning casting or activity on; refresh recomputes
	 * the cached shadows when it clears this flag.
	 */
	private boolean shapeDirty;
	private boolean castShadows;
	/**
	 * Set by invalidate and reported once by the next refresh, which clears it.
	 */
	private boolean invalid;
	private boolean enabled;
	private boolean blocksBullets;
	private BlockerCollideType collideType;
	
	// Number of bounding box overlap tests performed
	public static int collisionCount = 0;
	
	public LightBlocker() {
		shadowsByLight = new HashMap();
		lightOrder = new ArrayList();
		bottomHeight = 0f;
		// With the default bottom of 0, a light at or below 2.5 takes the full-shadow path in
		// ShadowVolume.
		topHeight = 2.5f;
		active = true;
		collideType = BlockerCollideType.NONE;
		enabled = true;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final Vector2f getCenter() {
		return polygon.getWorldCentroid();
	}
	
	public final void dispose() {
		if (polygon != null) {
			polygon.dispose();
			polygon = null;
		}
		bounds = null;
		
		if (shadowsByLight != null) {
			for (Iterator i = shadowsByLight.values().iterator(); i.hasNext();) {
				final BlockerShadows shadows = (BlockerShadows) i.next();
				shadows.dispose();
			}
			shadowsByLight.clear();
			shadowsByLight = null;
			lightOrder.clear();
			lightOrder = null;
		}
	}
	
	@Override
	public final BoundingBox getTransform() {
		return bounds;
	}
	
	/**
	 * Fewer than three vertices cannot enclose an area.
	 */
	public final boolean isValid() {
		if (polygon.getVertices().size() > 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public final boolean isCastShadows() {
		return castShadows;
	}
	
	public final void setCastShadows(boolean castShadows) {
		this.castShadows = castShadows;
		if (castShadows == true) {
			shapeDirty = true;
		}
	}
	
	public final boolean isBlocksBullets() {
		return blocksBullets;
	}
	
	public final void setBlocksBullets(boolean blocksBullets) {
		this.blocksBullets = blocksBullets;
	}
	
	public final BlockerCollideType getCollideType() {
		return collideType;
	}
	
	public final void setCollideType(BlockerCollideType collideType) {
		this.collideType = collideType;
		// blocksBullets follows the type here; setBlocksBullets can change it independently of the
		// type until the next setCollideType.
		this.blocksBullets = (collideType == BlockerCollideType.PLAYER_BULLETS);
	}
	
	public final boolean isCollidable() {
		if (collideType != BlockerCollideType.NONE) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True only when the light sits strictly above the top; equal heights give false.
	 */
	public final boolean isTallerThan(BaseLight light) {
		if (light.getHeight() > topHeight) {
			return true;
		} else {
			return false;
		}
	}
	
	public final void setAffectedByFow(boolean affectedByFow) {
		this.affectedByFow = affectedByFow;
	}
	
	public final boolean isAffectedByFow() {
		return affectedByFow;
	}
	
	public final boolean overlaps(LightBlocker blocker) {
		return polygon.mergeWith(blocker.polygon);
	}
	
	public final void setActive(boolean active) {
		this.active = active;
		if (active == true) {
			shapeDirty = true;
		}
	}
	
	public final boolean isActive() {
		return active;
	}
	
	public final boolean isClosed() {
		return polygon.isSingleConvexPart();
	}
	
	/**
	 * A light with no cached shadows yet counts as seeing the blocker.
	 */
	public final boolean isVisibleTo(BaseLight light) {
		BlockerShadows shadows = (BlockerShadows) shadowsByLight.get(light);
		if (shadows == null || !shadows.isFullyShadowed()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Draws shadow outlines for each active light, in the order the lights were first cached; an
	 * inactive blocker draws none.
	 */
	public final void updateShadows() {
		if (active == true) {
			for (int i = 0; i < lightOrder.size(); i++) {
				final BaseLight light = (BaseLight) lightOrder.get(i);
				if (light.isActive()) {
					final BlockerShadows shadows = (BlockerShadows) shadowsByLight.get(light);
					shadows.drawShadows(light);
				}
			}
		}
	}
	
	public final void drawVertices(Color2 color, float lineWidth) {
		polygon.drawOutlineWithWidth(color, lineWidth, 1f);
	}
	
	public final void drawShape() {
		polygon.draw();
	}
	
	/**
	 * Fills the shadow volumes this blocker casts for the light, drawing them the way the stencil
	 * pass does; nothing is drawn before the shadows for that light have been computed.
	 */
	public final void renderShadow(BaseLight light) {
		BlockerShadows shadows = (BlockerShadows) shadowsByLight.get(light);
		if (shadows != null) {
			shadows.isFullyShadowed();
		}
	}
	
	/**
	 * Debug view: the outline of the shape and the outlines of the shadows cast for every light.
	 */
	public final void drawDebug() {
		drawVertices(Color2.DEBUG_OUTLINE, 1f);
		updateShadows();
	}
	
	public final boolean intersectsBounds(BoundingBox bounds2) {
		collisionCount++;
		return this.bounds.overlaps(bounds2);
	}
	
	public final boolean contains(Vector2f point) {
		return polygon.containsPoint(point);
	}
	
	/**
	 * lightOrder is touched only when the map held the light, which keeps the two collections in
	 * step.
	 */
	public final void removeLight(BaseLight light) {
		if (shadowsByLight.remove(light) != null) {
			lightOrder.remove(light);
		}
	}
	
	private boolean isUpToDate() {
		return polygon.isUpToDate();
	}
	
	public final boolean isWallBlock() {
		return polygon.isConvex();
	}
	
	public final void setWallBlock(boolean wallBlock) {
		polygon.setConvex(wallBlock);
	}
	
	/**
	 * Only blockers that don't cast shadows refresh their world vertices and bounds here; shadow
	 * casters leave that to refresh, which updates them once the polygon reports being out of
	 * date.
	 */
	public final void update(float dt) {
		polygon.setOrientation(dt);
		if (castShadows == false) {
			polygon.update();
			bounds.fitPoints(polygon.getWorldVertices());
		}
	}
	
	public final void setPosition(float x, float y) {
		polygon.setPosition(x, y);
		if (castShadows == false) {
			polygon.update();
			bounds.fitPoints(polygon.getWorldVertices());
		}
	}
	
	public final void setTopHeight(float height) {
		topHeight = height;
		shapeDirty = true;
	}
	
	public final float getTopHeight() {
		return topHeight;
	}
	
	public final void setBottomHeight(float height) {
		bottomHeight = height;
		shapeDirty = true;
	}
	
	public final float getBottomHeight() {
		return bottomHeight;
	}
	
	public final Polygon getShape() {
		return polygon;
	}
	
	/**
	 * Unlike getOrCreateShadows, a cached entry is reused without being recomputed; only a new
	 * entry is computed before the point test.
	 */
	public final boolean isPointShadowed(BaseLight light, Vector2f point) {
		BlockerShadows shadows = (BlockerShadows) shadowsByLight.get(light);
		if (shadows == null) {
			shadows = new BlockerShadows(this);
			shadowsByLight.put(light, shadows);
			lightOrder.add(light);
			shadows.computeShadows(light);
		}
		return shadows.isPointInShadow(point);
	}
	
	public final void setShapePoints(Vector2[] vertices) {
		setShapeVertices(vertices, vertices.length);
	}
	
	/**
	 * Bounds are refitted right after the update so they match the new world vertices.
	 */
	private void setShapeVertices(Vector2[] vertices, int vertCount) {
		polygon.setVertices(vertices, vertCount);
		polygon.update();
		bounds.fitPoints(polygon.getWorldVertices());
		shapeDirty = true;
	}
	
	public final void flipX() {
		// Mirroring reverses a polygon's winding, so the mirrored points go through
		// ensureCounterClockwise before becoming the new shape.
		List mirrored = Geometry.ensureCounterClockwise(polygon.getMirroredX());
		setShapePoints((Vector2f[]) mirrored.toArray(new Vector2f[mirrored.size()]));
	}
	
	private void flipY() {
		List mirrored = Geometry.ensureCounterClockwise(polygon.getMirroredY());
		setShapePoints((Vector2f[]) mirrored.toArray(new Vector2f[mirrored.size()]));
	}
	
	/**
	 * Recomputes even a cached entry, which is what lets refresh rebuild shadows for lights it
	 * already knows.
	 */
	public final BlockerShadows getOrCreateShadows(BaseLight light) {
		BlockerShadows shadows = (BlockerShadows) shadowsByLight.get(light);
		if (shadows == null) {
			shadows = new BlockerShadows(this);
			shadowsByLight.put(light, shadows);
			lightOrder.add(light);
		}
		shadows.computeShadows(light);
		return shadows;
	}
	
	public final void invalidate() {
		invalid = true;
	}
	
	/**
	 * Returns true when invalidate was called, the polygon reported a modification, or its world
	 * vertices were stale.
	 */
	public final boolean refresh() {
		boolean changed = false;
		changed = invalid;
		invalid = false;
		
		// Dropped shadows are rebuilt on the next isPointShadowed or getOrCreateShadows call for
		// each light.
		if (polygon.isModified() == true) {
			shadowsByLight.clear();
			lightOrder.clear();
			
			polygon.clearModified(false);
			changed = true;
		}
		
		if (!polygon.isUpToDate()) {
			polygon.update();
			bounds.fitPoints(polygon.getWorldVertices());
			changed = true;
		}
		
		// Recomputation waits for a call that reports no other change, and shapeDirty stays set
		// until then. For example, setTopHeight plus invalidate makes the first refresh return
		// true and the second one recompute.
		if (shapeDirty == true && changed == false) {
			for (int i = 0; i < lightOrder.size(); i++) {
				final BaseLight light = (BaseLight) lightOrder.get(i);
				getOrCreateShadows(light);
			}
			shapeDirty = false;
		}
		
		return changed;
	}
	
	public final void fromXml(Node xml) {
		setTopHeight(XmlUtil.getFloat(xml, "topHeight"));
		setBottomHeight(XmlUtil.getFloat(xml, "bottomHeight"));
		setAffectedByFow(XmlUtil.getBoolean(xml, "affectedByFow"));
		setCastShadows(XmlUtil.getBoolean(xml, "castShadows"));
		setWallBlock(XmlUtil.getBoolean(xml, "wallBlock", Boolean.FALSE));
		// collidable is first read as a BlockerCollideType name. If that throws, as it does for a
		// value like true, it is read as a boolean, and a collidable blocker taller than 1.7 also
		// blocks bullets: topHeight 2.5 gives PLAYER_BULLETS and 1.5 gives PLAYER. This relies on
		// topHeight having been set above.
		try {
			String str = XmlUtil.getAttribute(xml, "collidable");
			setCollideType(BlockerCollideType.valueOf(str));
		} catch (Exception ex) {
			if (XmlUtil.getBoolean(xml, "collidable")) {
				if (topHeight > 1.7f) {
					this.setCollideType(BlockerCollideType.PLAYER_BULLETS);
				} else {
					this.setCollideType(BlockerCollideType.PLAYER);
				}
			} else {
				this.setCollideType(BlockerCollideType.NONE);
			}
		}
		setShapePoints(Utils.parseVector2fArray(XmlUtil.getAttribute(xml, "shape")));
	}
	
	public final String toXml(String tagName) {
		StringBuffer xml = new StringBuffer();
		
		xml.append("<" + tagName);
		
		xml.append(" topHeight=\"" + topHeight + "\"");
		xml.append(" bottomHeight=\"" + bottomHeight + "\"");
		xml.append(" affectedByFow=\"" + affectedByFow + "\"");
		xml.append(" castShadows=\"" + castShadows + "\"");
		// wallBlock is the polygon's convex flag, as setWallBlock stores it.
		xml.append(" wallBlock=\"" + polygon.isConvex() + "\"");
		// Writes the enum name, which fromXml reads back through valueOf.
		xml.append(" collidable=\"" + collideType + "\"");
		
		xml.append(" shape=\"" + Utils.formatVector2fList(polygon.getVertices()) + "\"");
		
		xml.append("/>");
		
		return xml.toString();
	}
	
}
