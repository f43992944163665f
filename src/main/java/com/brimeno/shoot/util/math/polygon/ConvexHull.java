/*
 * Computes the convex hull of 2D points and keeps it in the vertex array inherited from Polygon2.
 * Methods that add points or replace vertices append to or rewrite that array and then call
 * computeHull. computeHull rebuilds the array by gift wrapping from the point with the smallest x,
 * keeping only hull corners and dropping duplicates and collinear points. Its work lists are
 * static and shared by all instances, so each call clears them first. The drawing methods send the
 * resulting vertices through immediate-mode GL11 as a filled fan, an outline, a line or a point.
 */
package com.brimeno.shoot.util.math.polygon;

import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class ConvexHull extends Polygon2 {
	/**
	 * Hull points in the order they are found; cleared and refilled by every computeHull call and
	 * copied out with toArray.
	 */
	private static List hull;
	/**
	 * Distinct input points that can still become hull corners; collinear points that lose are
	 * removed during the wrap.
	 */
	private static List candidates;

	static {
		hull = new ArrayList();
		candidates = new ArrayList();
	}

	public ConvexHull() {
		this(0);
	}

	/**
	 * The size argument is ignored, so the hull always starts with zero vertices.
	 */
	private ConvexHull(int size) {
		super(0);
	}

	/**
	 * Keeps the passed array itself, then replaces it with the hull when there are at least three
	 * points.
	 */
	private ConvexHull(Vector2f[] points) {
		this.vertices = points;
		if (this.vertices.length > 2) {
			this.computeHull();
		}

	}

	private void merge(ConvexHull other) {
		// Keeps this hull's points and adds the other hull's points; the shared count below
		// counts points both hulls hold.
		Vector2f[] otherVertices = other.vertices;
		ConvexHull target = this;
		int oldCount = this.vertices.length;
		int addedCount = otherVertices.length;
		Vector2f[] compared = other.vertices;
		int shared = 0;
		Vector2f[] current;
		int currentCount = (current = target.vertices).length;

		for (int i = 0; i < currentCount; ++i) {
			Vector2f vertex = current[i];
			Vector2f[] others = compared;
			int otherCount = compared.length;
			int j = 0;

			while(j < otherCount) {
				if (vertex.equals(others[j])) {
					++shared;
				}

				++j;
			}
		}

		// Joins both vertex lists, this hull's first, before recomputing; duplicates are left for
		// computeHull to filter.
		Vector2f[] combined = new Vector2f[target.vertices.length + otherVertices.length];

		int k;
		for(k = 0; k < target.vertices.length; ++k) {
			combined[k] = target.vertices[k];
		}

		for(k = 0; k < otherVertices.length; ++k) {
			combined[target.vertices.length + k] = otherVertices[k];
		}

		target.vertices = combined;
		int removed = 0;
		if (target.vertices.length > 2) {
			removed = target.computeHull();
		}

		if (oldCount + addedCount - (shared + removed) != target.vertices.length) {
		}

	}

	/**
	 * Reuses the existing Vector2f objects for the indices both arrays share and allocates only
	 * for extra ones, then recomputes the hull whatever the count.
	 */
	private void setVertices(Vector2f[] points) {
		int i;
		if (this.vertices.length != points.length) {
			Vector2f[] resized = new Vector2f[points.length];

			for(i = 0; i < this.vertices.length && i < points.length; ++i) {
				resized[i] = this.vertices[i].set(points[i]);
			}

			for(i = this.vertices.length; i < points.length; ++i) {
				resized[i] = new Vector2f(points[i]);
			}

			this.vertices = resized;
		} else {
			for(i = 0; i < this.vertices.length; ++i) {
				this.vertices[i].set(points[i]);
			}
		}

		this.computeHull();
	}

	/**
	 * Counts equal pairs, so a vertex that matches two entries of points adds two.
	 */
	private int countShared(Vector2f[] points) {
		int shared = 0;
		Vector2f[] current;
		int count = (current = this.vertices).length;

		for(int i = 0; i < count; ++i) {
			Vector2f vertex = current[i];
			Vector2f[] others = points;
			int otherCount = points.length;

			for(int j = 0; j < otherCount; ++j) {
				if (vertex.equals(others[j])) {
					++shared;
				}
			}
		}

		return shared;
	}

	// Gift-wrapping hull over the distinct vertices; returns how many collinear points were dropped.
	private int computeHull() {
		int removed = 0;
		Vector2f[] points = this.vertices;
		hull.clear();
		candidates.clear();
		Vector2f[] searched = points;
		// Picks the smallest x and breaks ties by the smallest y; it reads points[0], so at least
		// one vertex is required.
		Vector2f start = points[0];

		for(int i = 1; i < searched.length; ++i) {
			Vector2f point;
			if ((point = searched[i]).x < start.x) {
				start = point;
			} else if (point.x == start.x && point.y <= start.y) {
				start = point;
			}
		}

		Vector2f current = start;
		Vector2f first = start;

		// Builds candidates without duplicates by equals, so a repeated input point appears once
		// in the hull.
		for(int i = 0; i < points.length; ++i) {
			boolean duplicate = false;
			Iterator iterator = candidates.iterator();

			while(iterator.hasNext()) {
				Vector2f candidate;
				if ((candidate = (Vector2f)iterator.next()).equals(points[i])) {
					duplicate = true;
				}
			}

			if (!duplicate) {
				candidates.add(points[i]);
			}
		}

		Vector2f next;
		do {
			next = null;

			for(int i = 0; i < candidates.size(); ++i) {
				Vector2f candidate = (Vector2f)candidates.get(i);
				// Skips the current point and the current choice; comparing by equals as well as
				// identity also skips copies of current.
				if (!current.equals(candidate) && current != candidate && next != candidate) {
					if (next == null) {
						next = candidate;
					} else {
						float turn = Geometry.cross(current, next, candidate);
						// A positive Geometry.cross replaces next with candidate, so after the
						// scan next is the candidate that no other candidate displaces by this
						// sign test.
						if (turn > 0.0F) {
							next = candidate;
						} else if (turn == 0.0F) {
							if (current.distance(next) < current.distance(candidate)) {
								candidates.remove(next);
								next = candidate;
								--i;
								++removed;
							} else {
								candidates.remove(candidate);
								--i;
								++removed;
							}
						}
					}
				}
			}

			// If every candidate equals current, next falls back to current, so the loop ends with
			// a single-point hull.
			if (next == null) {
				next = current;
			}
			hull.add(next);
			current = next;
		} while(!next.equals(first));

		// The hull holds the same Vector2f objects as the input, not copies.
		this.vertices = (Vector2f[])hull.toArray(new Vector2f[0]);
		return removed;
	}

	/**
	 * Makes the same choice as the start point in computeHull: smallest x, then smallest y, and
	 * among equal points the later one.
	 */
	private static Vector2f lowestPoint(Vector2f[] points) {
		Vector2f best = points[0];

		for(int i = 1; i < points.length; ++i) {
			Vector2f point;
			if ((point = points[i]).x < best.x) {
				best = point;
			} else if (point.x == best.x && point.y <= best.y) {
				best = point;
			}
		}

		return best;
	}

	private void draw() {
		ConvexHull polygon = this;
		if (this.vertices.length > 2) {
			GL11.glBegin(GL11.GL_TRIANGLE_FAN);

			for(int i = 0; i < polygon.vertices.length; ++i) {
				Vector2f vertex;
				// Texture coordinates follow world position and advance by one every four units. A
				// fan fills correctly because the hull is convex.
				GL11.glTexCoord2f((vertex = polygon.vertices[i]).x / 4.0F, vertex.y / 4.0F);
				GL11.glVertex2f(vertex.x, vertex.y);
			}

			GL11.glEnd();
		}

	}

	private void drawFilled() {
		if (this.vertices.length > 2) {
			GL11.glBegin(GL11.GL_TRIANGLE_FAN);

			for(int i = 0; i < this.vertices.length; ++i) {
				Vector2f vertex;
				GL11.glTexCoord2f((vertex = this.vertices[i]).x / 4.0F, vertex.y / 4.0F);
				GL11.glVertex2f(vertex.x, vertex.y);
			}

			GL11.glEnd();
		}

	}

	private void drawOutline() {
		if (this.vertices.length > 2) {
			Texture3.unbind();
			GL11.glLineWidth(1.0F);
			// Begins a line strip. The last vertex is emitted before the first one, closing
			// the loop from last to first.
			GL11.glBegin(GL11.GL_LINE_STRIP);
			GL11.glVertex2f(this.vertices[this.vertices.length - 1].x, this.vertices[this.vertices.length - 1].y);

			for(int i = 0; i < this.vertices.length; ++i) {
				// Colour ramps from 1/n at the first vertex to 1 at the last; for four vertices
				// the factors are 0.25, 0.5, 0.75 and 1.
				Color2.OUTLINE.apply(((float)i + 1.0F) / (float)this.vertices.length);
				Vector2f vertex;
				GL11.glVertex2f((vertex = this.vertices[i]).x, vertex.y);
			}

			GL11.glEnd();
		} else if (this.vertices.length == 2) {
			Texture3.unbind();
			GL11.glLineWidth(1.0F);
			GL11.glBegin(GL11.GL_LINES);
			Color2.OUTLINE.apply(1.0F);
			GL11.glVertex2f(this.vertices[0].x, this.vertices[0].y);
			GL11.glVertex2f(this.vertices[1].x, this.vertices[1].y);
			GL11.glEnd();
		} else if (this.vertices.length == 1) {
			Texture3.unbind();
			GL11.glPointSize(4.0F);
			GL11.glBegin(GL11.GL_POINTS);
			Color2.OUTLINE.apply(1.0F);
			GL11.glVertex2f(this.vertices[0].x, this.vertices[0].y);
			GL11.glEnd();
		}

	}

	private void addPoint(Vector2f point) {
		Vector2f[] grown = new Vector2f[this.vertices.length + 1];

		int i;
		for(i = 0; i < this.vertices.length; ++i) {
			grown[i] = this.vertices[i];
		}

		grown[grown.length - 1] = point;
		this.vertices = grown;
		if (this.vertices.length > 2) {
			this.computeHull();
		}

	}

	/**
	 * Returns true only when the hull size equals the old count plus the added count, minus shared
	 * points and dropped collinear points. Adding an interior point to a 4-corner square expects 4
	 * + 1 - 0 = 5 vertices against 4 actual, so it returns false.
	 */
	private boolean addAll(Vector2f[] points) {
		int oldCount = this.vertices.length;
		int addedCount = points.length;
		ConvexHull target = this;
		int shared = 0;
		Vector2f[] current;
		int currentCount = (current = target.vertices).length;

		for (int i = 0; i < currentCount; ++i) {
			Vector2f vertex = current[i];
			Vector2f[] others = points;
			int otherCount = points.length;
			int j = 0;

			while(j < otherCount) {
				if (vertex.equals(others[j])) {
					++shared;
				}

				++j;
			}
		}

		Vector2f[] combined = new Vector2f[this.vertices.length + points.length];

		int k;
		for(k = 0; k < this.vertices.length; ++k) {
			combined[k] = this.vertices[k];
		}

		for(k = 0; k < points.length; ++k) {
			combined[this.vertices.length + k] = points[k];
		}

		this.vertices = combined;
		int removed = 0;
		if (this.vertices.length > 2) {
			removed = this.computeHull();
		}

		return oldCount + addedCount - (shared + removed) == this.vertices.length;
	}

	private boolean isValid() {
		return this.vertices.length > 2;
	}

	private static void noop() {
	}
}
