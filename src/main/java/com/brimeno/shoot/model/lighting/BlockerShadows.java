/*
 * Keeps one shadow volume per part of a blocker's polygon for a single light, and applies each
 * operation across all of them, pairing volume i with part i. computeShadows has to run before the
 * queries give anything useful, because a fresh volume is neither built nor flagged.
 */
package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.Polygon;

import java.util.Arrays;

public final class BlockerShadows {
	
	private LightBlocker blocker;
	private Polygon polygon;
	private ShadowVolume[] volumes;
	
	public BlockerShadows(LightBlocker blocker) {
		this.blocker = blocker;
		polygon = blocker.getShape();
		
		// Each volume is sized from its part's vertex count at the time it is created.
		volumes = new ShadowVolume[polygon.getPartCount()];
		for (int i = 0; i < volumes.length; i++) {
			volumes[i] = new ShadowVolume(polygon.getPart(i).getWorldVertices().length);
		}
	}
	
	public final void dispose() {
		blocker = null;
		polygon = null;
		
		for (int i = 0; i < volumes.length; i++) {
			volumes[i].dispose();
		}
		Arrays.fill(volumes, null);
		volumes = null;
	}
	
	public final void computeShadows(BaseLight light) {
		for (int i = 0; i < volumes.length; i++) {
			volumes[i].computeShadow(light, polygon.getPart(i).getWorldVertices(), blocker);
		}
	}
	
	public final boolean isFullyShadowed() {
		// True once any part's volume is flagged fully shadowed.
		boolean visible = false;
		for (int i = 0; i < volumes.length; i++) {
			visible |= volumes[i].isFullyShadowed();
		}
		return visible;
	}
	
	public final void drawShadows(BaseLight light) {
		for (int i = 0; i < volumes.length; i++) {
			volumes[i].drawOutline(light);
		}
	}
	
	public final boolean isPointInShadow(Vector2f point) {
		for (int i = 0; i < volumes.length; i++) {
			if (volumes[i].containsPoint(point)) {
				return true;
			}
		}
		return false;
	}
	
}
