/*
 * Builds the 2D shadow that one polygon part casts from one light, in a vertex array preallocated
 * at construction. computeShadow picks the path from the heights: nothing for a light under the
 * base, a near triangle plus a fan reaching past the outer radius for a floor-standing blocker at
 * least as tall as the light, and otherwise a projection of the outline. The skipped,
 * fullyShadowed and built flags it sets drive the drawing and query methods, and the static
 * scratch vectors are shared by every instance.
 */
package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;

public final class ShadowVolume {
	
	/** Number of segments the outer fan is composed of */
	private static final int FAN_SEGMENTS = 4;
	
	/** Minimum number of vertices in a shadow volume */
	private static final int MIN_VERTEX_COUNT = 2 + FAN_SEGMENTS + 1;
	
	private Vector2f[] vertices; // shadow volume points
	private int vertexCount; // number of used vertices in 'vertices' (<= vertices.length)
	private boolean skipped, fullyShadowed, built;
	private int[] edgeIndices; // indices of edge points (entering and leaving)
	
	// Preallocated scratch variables
	private static final Vector2f scratch1 = new Vector2f();
	private static final Vector2f scratch2 = new Vector2f();
	private static final Vector2f scratch3 = new Vector2f();
	
	public ShadowVolume(int polygonPointCount) {
		// Room for the part's vertices plus the two repeated silhouette points of buildShadow, and
		// never fewer than the full-shadow layout needs.
		vertices = new Vector2f[Math.max(polygonPointCount + 2, MIN_VERTEX_COUNT)];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2f();
		}
		
		edgeIndices = new int[2];
	}
	
	public final void dispose() {
		Arrays.fill(vertices, null);
		vertices = null;
		edgeIndices = null;
	}
	
	public final boolean isFullyShadowed() {
		if (skipped == true || !built) {
			return fullyShadowed;
		}
		
		LightingEngine.statsCulledCount++;
		
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		for (int i = 0; i < vertices.length && i < vertexCount; i++) {
			vertices[i].draw();
		}
		GL11.glEnd();
		
		return fullyShadowed;
	}
	
	public final void drawOutline(BaseLight light) {
		Texture3.unbind();
		GL11.glLineWidth(1.0f);
		
		if (light instanceof PointLight) {
			Color2 color = ((PointLight) light).getColor();
			color.apply(1.0f);
		} else {
			Color2.DEFAULT.apply(1.0f);
		}
		
		GL11.glBegin(GL11.GL_LINES);
		for (int i = 0; i < vertices.length && i < vertexCount; i++) {
			Vector2f vertex = vertices[i];
			GL11.glVertex2f(vertex.x, vertex.y);
			
			// The modulo wraps the last segment back to vertex 0.
			vertex = vertices[(0 + i + 1) % vertexCount];
			GL11.glVertex2f(vertex.x, vertex.y);
		}
		GL11.glEnd();
	}
	
	public final void computeShadow(BaseLight light, Vector2f[] vertices, LightBlocker blocker) {
		final float bottomHeight = blocker.getBottomHeight();
		final float topHeight = blocker.getTopHeight();
		
		if (light.getHeight() < bottomHeight) {
			skipped = true;
			fullyShadowed = false;
			built = false;
		} else if (light.getHeight() <= topHeight && bottomHeight == 0f) {
			buildFullShadow(light, vertices);
		} else {
			buildShadow(light, vertices, bottomHeight, topHeight);
		}
	}
	
	private void buildShadow(BaseLight light, Vector2f[] vertices, float bottomHeight, float topHeight) {
		skipped = false;
		fullyShadowed = false;
		
		final float outerRadius = light.getOuterRadius();
		final boolean castShadows = findSilhouetteEdges(edgeIndices, vertices, light);
		final Vector2f lightPos = light.getPosition();
		final float lightHeight = light.getHeight();
		
		if (castShadows) {
			// Base points run from entering to leaving, then top points run from leaving back to
			// entering, n + 2 in all. For example, a square with entering 1 and leaving 3 gives 1,
			// 2, 3 and then 3, 0, 1.
			vertexCount = vertices.length + 2;
			
			int index = 0;
			
			for (int i = edgeIndices[0]; (i % vertices.length) != edgeIndices[1]; i++) {
				projectVertex(vertices[i % vertices.length], lightPos, bottomHeight, lightHeight, this.vertices[index++],
						outerRadius);
			}
			projectVertex(vertices[edgeIndices[1]], lightPos, bottomHeight, lightHeight, this.vertices[index++],
					outerRadius);
			
			for (int i = edgeIndices[1]; (i % vertices.length) != edgeIndices[0]; i++) {
				projectVertex(vertices[i % vertices.length], lightPos, topHeight, lightHeight, this.vertices[index++],
						outerRadius);
			}
			projectVertex(vertices[edgeIndices[0]], lightPos, topHeight, lightHeight, this.vertices[index],
					outerRadius);
		} else {
			vertexCount = vertices.length;
			
			for (int i = 0; i < vertexCount; i++) {
				projectVertex(vertices[i], lightPos, topHeight, lightHeight, this.vertices[i], outerRadius);
			}
			
		}
		
		LightingEngine.statsVisibleCount++;
		
		built = true;
	}
	
	/**
	 * Pushes the vertex along the ray from the light to where a light at height2 over a point at
	 * height1 casts it on the ground: height2 × dist / (height2 − height1). For example, heights 3
	 * and 1 with dist 2 give 3. A light that is not above the point uses outRadius, and a height1
	 * of 0 or less keeps the vertex where it is.
	 */
	private static Vector2f projectVertex(Vector2f vertex, Vector2f light, float height1, float height2, Vector2f out,
			float outRadius) {
		if (height1 > 0f) {
			Vector2f.sub(vertex, light, out);
			float dist = out.length();
			float targetDist;
			if (height2 > height1) {
				targetDist = height2 * dist / (height2 - height1);
			} else {
				targetDist = outRadius;
			}
			
			out.scale(targetDist / dist).add(light, out);
		} else {
			out.set(vertex);
		}
		
		return out;
	}
	
	private void buildFullShadow(BaseLight light, Vector2f[] vertices) {
		skipped = false;
		fullyShadowed = false;
		vertexCount = MIN_VERTEX_COUNT;
		
		final boolean castShadows = findSilhouetteEdges(edgeIndices, vertices, light);
		if (castShadows) {
			final Vector2f v1 = vertices[edgeIndices[0]];
			final Vector2f v2 = vertices[edgeIndices[1]];
			final Vector2f e1 = scratch1;
			final Vector2f e2 = scratch2;
			
			final float outerRadius = light.getOuterRadius();
			final Vector2f lightPos = light.getPosition();
			
			Vector2f.sub(v1, lightPos, e1);
			final float len1 = e1.length();
			Vector2f.sub(v2, lightPos, e2);
			final float len2 = e2.length();
			
			// The edge matters only if an endpoint, or the line through the edge, comes within the
			// light's outer radius.
			boolean visible = (len1 < outerRadius) || (len2 < outerRadius);
			
			if (visible == false) {
				float dist = Geometry.squaredDistanceToLine(lightPos, v1, v2);
				if (dist < outerRadius * outerRadius) {
					visible = true;
				}
			}
			
			if (visible == false) {
				skipped = true;
				built = false;
				return;
			}
			
			final Vector2f projPoint = scratch3;
			
			// Near triangle
			this.vertices[0].set(v2);
			this.vertices[vertexCount - 1].set(v1);
			projPoint.set(e2);
			// The far point lies on the ray through v2, at the larger of the farther endpoint
			// distance and 1.05 × the outer radius; for example, len1 3, len2 2 and radius 10 give
			// 10.5.
			projPoint.scale(Math.max(Math.max(len1, len2), outerRadius * 1.05f) / len2);
			Vector2f.add(lightPos, projPoint, this.vertices[1]);
			
			// Far outer fan
			final float angle = Vector2f.angle(e1, e2);
			// Four equal turns of the far point, so the last point is turned by the whole angle
			// between the two rays.
			final float angleStep = angle / FAN_SEGMENTS;
			for (int i = 0; i < FAN_SEGMENTS; i++) {
				projPoint.rotate(angleStep * (i + 1), this.vertices[2 + i]).add(lightPos);
			}
			
			LightingEngine.statsVisibleCount++;
			built = true;
		} else {
			// Flagged fully shadowed but not built, so containsPoint reports false for it.
			fullyShadowed = true;
			built = false;
		}
	}
	
	/**
	 * Records where the light switches side along the edge loop, starting from the closing edge:
	 * entering is the edge where the light moves onto the right, and leaving is where it moves
	 * off. No switch means there is no silhouette.
	 */
	private static boolean findSilhouetteEdges(int[] edgeIndices, Vector2f[] vertices, BaseLight light) {
		int entering = -1;
		int leaving = -1;
		boolean side = Geometry.isRightOf(vertices[vertices.length - 1], vertices[0], light.getPosition());
		for (int i = 0; i < vertices.length; i++) {
			boolean side2 = Geometry.isRightOf(vertices[i], vertices[(0 + i + 1) % vertices.length],
					light.getPosition());
			
			if (side2 != side) {
				if (side == true) {
					leaving = i;
				} else {
					entering = i;
				}
				side = side2;
			}
		}
		
		if (entering == -1 && leaving == -1) {
			return false;
		}
		
		if (entering == -1) {
			entering = 0;
		} else if (leaving == -1) {
			leaving = 0;
		}
		
		edgeIndices[0] = entering;
		edgeIndices[1] = leaving;
		
		return true;
	}
	
	/**
	 * Treats the ring as convex: the point is inside when it lies to the right of no edge.
	 */
	public final boolean containsPoint(Vector2f point) {
		if (built) {
			for (int i = 0; i < vertexCount; i++) {
				if (Geometry.isRightOf(vertices[i], vertices[(i + 1) % vertexCount], point)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
}
