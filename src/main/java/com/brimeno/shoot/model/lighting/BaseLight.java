package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

/**
 * A light source as the lighting engine sees it: a position at some height with an outer radius,
 * and the flags the engine uses to keep its occluder list. The camera uses one as the fog-of-war
 * viewer; PointLight adds the drawn light.
 */
public class BaseLight extends Entity {
	
	/**
	 * Outer radius: how far the light reaches.
	 */
	protected float range;
	private float height;
	private boolean active;
	/**
	 * A dirty light only keeps the blockers that block bullets (line of sight) and sorts them for
	 * the viewer.
	 */
	private boolean dirty;
	/**
	 * Set by the lighting engine once the occluder list has been fully built; cleared when the
	 * light moves or changes size so the next update rescans every blocker.
	 */
	private boolean fixed;
	private boolean interactive;
	private boolean neverUpdate;
	private BoundingBox bounds;
	
	public BaseLight() {
		range = 1f;
		height = 2f;
		active = true;
		// Interactive until the engine decides otherwise, so a light that the engine does not
		// track in its light list (the viewer) still gets its occluders.
		interactive = true;
		bounds = new BoundingBox();
	}
	
	public final void setPosition(Vector2f position) {
		setPosition(position.x, position.y);
	}
	
	/**
	 * Moving the light un-fixes it, so that its shadows are rebuilt for the new place.
	 */
	@Override
	public void setPosition(float x, float y) {
		// Exact float comparison: moving to the same spot keeps fixed set, so the occluder list is
		// not rebuilt.
		if (position.x != x || position.y != y) {
			position.set(x, y);
			fixed = false;
		}
	}
	
	@Override
	public final float getHeight() {
		return height;
	}
	
	public final void setHeight(float height) {
		if (this.height != height) {
			this.height = height;
			fixed = false;
		}
	}
	
	public final float getOuterRadius() {
		return range;
	}
	
	public final void setOuterRadius(float outerRadius) {
		if (range != outerRadius) {
			range = outerRadius;
			fixed = false;
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public final void markDirty(boolean dirty) {
		this.dirty = dirty;
		// Un-fixes even when the dirty value is unchanged, since the set of blockers the engine
		// keeps depends on it.
		fixed = false;
	}
	
	public final boolean isDirty() {
		return dirty;
	}
	
	public final boolean isFixed() {
		return fixed;
	}
	
	public final void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
	
	public final boolean isInteractive() {
		return interactive;
	}
	
	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}
	
	public final boolean isNeverUpdate() {
		return neverUpdate;
	}
	
	public final void setNeverUpdate(boolean neverUpdate) {
		this.neverUpdate = neverUpdate;
	}
	
	/**
	 * The square around the position that the outer radius covers.
	 */
	public final BoundingBox getBounds() {
		// Recomputed into the same box on each call, so a caller holding the result sees it change
		// on the next call.
		bounds.setAround(position, range);
		return bounds;
	}
	
	/**
	 * An independent light with the same settings.
	 */
	public BaseLight copy() {
		BaseLight light = new BaseLight();
		light.copyLight(this);
		return light;
	}
	
	protected final void copyLight(BaseLight light) {
		copyFrom(light);
		range = light.range;
		height = light.height;
		active = light.active;
		dirty = light.dirty;
		neverUpdate = light.neverUpdate;
		// A copy starts un-fixed so the engine builds its own occluder list; interactive and
		// bounds are not copied.
		fixed = false;
	}
	
}
