package com.brimeno.shoot.util.math;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

public final class Geometry
{
	private static Vector2f scratch = new Vector2f();
	
	// Additions to Vector2 - move elsewhere?
	public static Vector2 fromPolar (float r, float theta) {
		return fromPolar (r, theta, null);
	}
	
	public static Vector2 fromPolar (float r, float theta, Vector2 buffer) {
		if (buffer == null) buffer = new Vector2f ();
		buffer.set (r*MathUtil.cos(theta), r*MathUtil.sin(theta));
		return buffer;
	}

	private static float signedDistanceToLine (Vector2f p, Vector2f a, Vector2f b) {
		// Both branches return a value that is zero or negative, so the result is minus the
		// distance whichever side of the line p lies on. If a equals b, the divisor is zero.
		float distance = ((b.x-a.x)*(a.y - p.y) - (a.x-p.x)*(b.y-a.y)) / (float) Math.sqrt((b.x-a.x)*(b.x-a.x) + (b.y-a.y)*(b.y-a.y));
		if (distance > 0)
			return -distance;
		else
			return distance;
	}
	
	public static float squaredDistanceToLine (Vector2f p, Vector2f a, Vector2f b) {
		float numerator = (b.x-a.x)*(a.y - p.y) - (a.x-p.x)*(b.y-a.y);
		float squaredDistance = numerator*numerator / (float) ((b.x-a.x)*(b.x-a.x) + (b.y-a.y)*(b.y-a.y));
		// For p=(0,1), a=(0,0), b=(2,0): the numerator is 2*(0-1) - 0 = -2, so 4/4 gives 1.
		if (squaredDistance < 0)
			return -squaredDistance;
		else
			return squaredDistance;
	}

	public static boolean projectsOntoSegment (Vector2f p, Vector2f a, Vector2f b) {
		// check if point projects onto segment interior, rather than endpoints
		float u = projectionParameter (p, a, b);
		// u*u < 1 together with u > 0 is the same test as u < 1. Endpoints (u = 0 or 1) count as
		// outside.
		return ((u > 0) && (u*u < 1)); // is u in (0,1)
	}
	
	private static float projectionParameter (Vector2f p, Vector2f a, Vector2f b) {
		// Writes into shared static temporaries, so this is not reentrant or thread safe. Any
		// caller that holds these vectors gets them overwritten.
		Vector2f ab = Vector2f.TMP_VECTOR2; b.sub(a, ab);
		Vector2f ap = Vector2f.TMP_VECTOR; p.sub(a, ap); 
		float normSqAB = ab.lengthSquared();
		// u is the fraction along ab of the foot of the perpendicular from p. For a=(0,0),
		// b=(4,0), p=(1,3): 4/16 = 0.25. If a equals b, this divides by zero.
		float u = ab.dot(ap) / normSqAB;
		return u;
	}
	
	private static Vector2f projectOntoSegment (Vector2f p, Vector2f a, Vector2f b, Vector2f buffer) {
		float u = projectionParameter (p,a,b);
		// Returns null when the foot falls on an endpoint or outside the segment, and buffer is
		// then left as it was.
		if (u > 0 && u < 1) {
			// buffer must not be the same object as a, because a is read after buffer has been
			// overwritten.
			buffer.set(b).sub(a, buffer);
			buffer.scale(u);
			buffer.add(a, buffer);
			return buffer;
		}
		return null;
	}
	
	public static FloatBuffer toFloatBuffer (final Vector2f[] points) {
		float[] pointArray = new float [points.length << 1]; // multiply by two since 2 floats per vertex (x and y)
		for (int i = 0; i < points.length; ++i) {
			Vector2f p = points[i];
			pointArray[i<<1] = p.x;
			pointArray[(i<<1)+1] = p.y;
		}
		return Utils.toFloatBuffer(pointArray);
	}
	public static FloatBuffer toColorBuffer (Color2[] colors) {
		float[] colorArray = new float [colors.length << 2]; // multiply by 4 since 4 floats per color (r, g, b, and alpha)
		for (int i = 0; i < colors.length; ++i) {
			Color2 c = colors[i];
			colorArray[i<<2] = c.r;
			colorArray[(i<<2)+1] = c.g;
			colorArray[(i<<2)+2] = c.b;
			colorArray[(i<<2)+3] = c.a;
		}
		return Utils.toFloatBuffer(colorArray);
	}
	
	private static FloatBuffer fillBuffer (FloatBuffer buffer, final Vector2f[] points) {
			// The buffer capacity must be at least two floats per point, or limit throws. Position
			// is reset to the start so that a later read sees exactly the written x,y pairs.
			buffer.limit (points.length * 2);
			buffer.rewind();
			
			for (int i = 0, l = points.length; i < l; i++) {
				final Vector2f p = points[i];
				buffer.put(p.x);
				buffer.put(p.y);
			}
			buffer.rewind();
			return buffer;
	}
	
	private static FloatBuffer fillBuffer (FloatBuffer buffer, final Vector2f[] points, int count) {
			// Only the first count points are written. count must not exceed points.length.
			buffer.limit (count*2);
			buffer.rewind();
			for (int i = 0; i < count; i++) {
				final Vector2f p = points[i];
				buffer.put(p.x);
				buffer.put(p.y);
			}
			buffer.rewind();
			return buffer;
	}
	
	private static float[] toFloatArray (final Vector2f[] points) {
		float[] pointArray = new float [points.length << 1]; // multiply by two since 2 floats per vertex (x and y)
		for (int i = 0; i < points.length; ++i) {
			final Vector2f p = points[i];
			pointArray[i<<1] = p.x;
			pointArray[(i<<1)+1] = p.y;
		}
		return pointArray;
	}

	private static float[] copyToFloatArray (final Vector2f[] points, float[] vertices) {
		for (int i = 0; i < points.length; ++i) {
			final Vector2f p = points[i];
			vertices[i<<1] = p.x;
			vertices[(i<<1)+1] = p.y;
		}
		return vertices;
	}
	private static ByteBuffer fillByteBuffer (ByteBuffer buffer, final Vector2f[] points) {
		// Unlike the FloatBuffer versions, the limit is not set here. The buffer must already have
		// room for 8 bytes per point.
		buffer.rewind();
		for (final Vector2f p : points) {
			buffer.putFloat(p.x);
			buffer.putFloat(p.y);
		}
		buffer.rewind();
		return buffer;
	}

	public static boolean isWithinAngle (final Vector2f point, final Vector2f direction, final Vector2f target, final float angle) {
		// Overwrites the static scratch vector. direction must be unit length for the dot product
		// to equal a cosine. angle is the full cone width, so half of it is tested on each side.
		// If target equals point, the normalise step has a zero-length vector.
		return (direction.dot(target.sub(point, scratch).normalise()) >= MathUtil.cos(angle / 2));
	}

	public static float cross (Vector2f origin, Vector2f a, Vector2f b) {
		// This is the z of (a-origin)x(b-origin). It is positive when b is counterclockwise from a
		// as seen from origin, and zero when the three points are collinear.
		return ((a.x - origin.x) * (b.y - origin.y)) - ((b.x - origin.x) * (a.y - origin.y));
	}
	
	public static boolean isLeftOf (Vector2f origin, Vector2f a, Vector2f b) {
			return (cross(origin, a, b) > 0);
	}
	
	private static boolean isLeftOrCollinear (Vector2f origin, Vector2f a, Vector2f b) {
			return (cross(origin, a, b) >= 0);
	}
	
	public static boolean isRightOf (Vector2f origin, Vector2f a, Vector2f b) {
			return (cross(origin, a, b) < 0);
	}
	
	private static boolean isRightOrCollinear (Vector2f origin, Vector2f a, Vector2f b) {
			return (cross(origin, a, b) <= 0);
	}

	public static boolean isConvexAt (List poly, int index, List points) {
		// poly holds indices into points, and neighbours wrap around at the ends. True when the
		// middle point lies left of the line from its previous neighbour to its next one, which on
		// a counterclockwise polygon is a reflex vertex; Polygon.decompose stops growing a part there.
		return isRightOf((Vector2f)points.get((Integer)poly.get(Utils.wrapIndex (index-1, poly.size()))), (Vector2f)points.get((Integer)poly.get(Utils.wrapIndex (index, poly.size()))), (Vector2f)points.get((Integer)poly.get(Utils.wrapIndex (index+1, poly.size()))));
	}
	
	
	// Check if a line segment a1a2 intersects line segment b1b2
	public static Vector2f lineIntersection (Vector2f a1, Vector2f a2, Vector2f b1, Vector2f b2, Vector2f intersection) {
		final float x, y;
		// Vertical lines are handled apart, since slope form cannot represent them. Two vertical
		// segments are reported as having no intersection, even when they overlap.
		if (a1.x == a2.x) { // Vertical lines
			if (b1.x == b2.x) {
				return null;
			} else {
				final float b_m = (b1.y - b2.y) / (b1.x - b2.x); // slope of line B
				x = a1.x;
				y = b_m * (a1.x - b1.x) + b1.y;
			}
		} else if (b1.x == b2.x) {
			final float a_m = (a1.y - a2.y) / (a1.x - a2.x); // slope of line A
			x = b1.x;
			y = a_m * (b1.x - a1.x) + a1.y;
		} else {
			final float b_m = (b1.y - b2.y) / (b1.x - b2.x); // slope of line B
			final float a_m = (a1.y - a2.y) / (a1.x - a2.x); // slope of line A
			final float b = b1.y - (b_m * b1.x); // y-intercept of line B
			final float a = a1.y - (a_m * a1.x); // y-intercept of line A
			// Parallel, non-vertical lines would give a division by zero here, so they are
			// reported as having no intersection.
			if (b_m == a_m) return null;
			x = (a - b) / (b_m - a_m);
			y = (b_m * x) + b;
		}

		/** Is the point on both segments a1a2 and b1b2? */
		if ((x < a1.x && x < a2.x) || (x > a1.x && x > a2.x) || (x < b1.x && x < b2.x)	|| (x > b1.x && x > b2.x) || (y < a1.y && y < a2.y) || (y > a1.y && y > a2.y) || (y < b1.y && y < b2.y) || (y > b1.y && y > b2.y)) {
			return null;
		} else {
			// The bounds are tested per axis, so a point counts even when it lies exactly on an
			// endpoint.
			intersection.set(x, y);
			return intersection;
		}
	}
	/*
A = (y2 – y1), B = (x1 – x2) and C = A*x1+B*y1
A1*x+B1*y=C1 and A2*x+B2*y=C2
delta = A1*B2 - A2*B1
if delta = 0 then lines are parallel
    x = (B2*C1 - B1*C2)/delta
y = (A1*C2 - A2*C1)/delta
	 */
	
	private static Vector2f intersectInfiniteLines (Vector2f a1, Vector2f a2, Vector2f b1, Vector2f b2) {
		Vector2f intersect = new Vector2f();
		final float A1 = a2.y - a1.y;
		final float B1 = a1.x - a2.x;
		final float C1 = A1 * a1.x + B1 * a1.y;

		final float A2 = b2.y - b1.y;
		final float B2 = b1.x - b2.x;
		final float C2 = A2 * b1.x + B2 * b1.y;

		final float delta = A1 * B2 - A2 * B1;

		//If lines are parallel the intersection point is left at (0,0)
		if (delta != 0) {
			intersect.x = (B2 * C1 - B1 * C2) / delta;
			intersect.y = (A1 * C2 - A2 * C1) / delta;
		}

		return intersect;
	}
	
	private static Vector2f intersectInfiniteLines (Vector2f a1, Vector2f a2, Vector2f b1, Vector2f b2, Vector2f intersect) {
		final float A1 = a2.y - a1.y;
		final float B1 = a1.x - a2.x;
		final float C1 = A1 * a1.x + B1 * a1.y;

		final float A2 = b2.y - b1.y;
		final float B2 = b1.x - b2.x;
		final float C2 = A2 * b1.x + B2 * b1.y;

		final float delta = A1 * B2 - A2 * B1;

		//If lines are parallel the intersection point is left unchanged
		if (delta != 0) {
			intersect.x = (B2 * C1 - B1 * C2) / delta;
			intersect.y = (A1 * C2 - A2 * C1) / delta;
		}

		return intersect;
	}
	
	public static boolean containsPoint (Vector2f[] polygon, Vector2f point) {
		for (int p = 0; p < polygon.length; ++p)
			if (!isLeftOf(polygon[p], polygon[(p + 1) % polygon.length], point)) // point is inside polygon if to the left of every polygon edge
				return false;
		return true;
	}

	public static List ensureCounterClockwise (List poly) {
		if (poly.size() > 2) {
			// if polygon points are listed clockwise, reorder in counterclockwise order
			float area = 0;
			for (int i = 0; i < poly.size(); ++i) {
				Vector2f p1 = (Vector2f)poly.get(i);
				Vector2f p2 = (Vector2f)poly.get((i+1) % poly.size());
				// Summing (x2-x1)(y2+y1) gives twice the negative signed area. A positive total
				// therefore means the order is clockwise, and the reversal below fixes that in
				// place.
				area += (p2.x - p1.x) * (p2.y + p1.y);
			}
			if (area > 0) Collections.reverse(poly);
			return poly;
		} else {
			return poly;
		}
	}

}
