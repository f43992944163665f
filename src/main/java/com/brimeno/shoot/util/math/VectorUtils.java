/*
 * Static 2D helpers over Point, Vector2 and Color: polar construction, side-of-line and cone
 * tests, line intersection, winding correction, and packing points or colors into float arrays and
 * NIO buffers. Some tests reuse shared temporaries (scratch and scratchTarget here, Point.tmpA and
 * tmpB elsewhere), so they allocate nothing but overwrite those objects on every call. main only
 * runs ensureCounterClockwise on sample data.
 */
package com.brimeno.shoot.util.math;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.util.BufferUtils;
import com.brimeno.shoot.util.Color;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VectorUtils {
	
	/**
	 * Reused by isWithinCone to hold the two normalized directions; their contents carry no
	 * meaning between calls.
	 */
	private static Point scratch = new Point();
	
	private static Point scratchTarget = new Point();
	
	public static Vector2 createPolar(float amount, float angle) {
		return fromPolar(amount, angle, null);
	}

	/**
	 * Writes into vec when one is given, so callers can reuse a vector instead of allocating one.
	 */
	public static Vector2 fromPolar(float amount, float angle, Vector2 vec) {
		if (vec == null) {
			vec = new Vector2();
		}
		vec.set(amount * (float) MathUtils.cos(angle), amount
				* (float) MathUtils.sin(angle));
		return vec;
	}

	private static float signedDistance(Point a, Point b, Point p) {
		final float distance = ((p.x - b.x) * (b.y - a.y) - (b.x - a.x)
				* (p.y - b.y))
				/ (float) Math.sqrt((p.x - b.x) * (p.x - b.x) + (p.y - b.y)
						* (p.y - b.y));
		// Divides the cross product of (p - b) and (b - a) by the length of p - b, then folds the
		// sign so the result is never positive. When p equals b the divisor is zero.
		return distance > 0 ? -distance : distance;
	}

	public static float signedDistanceSquared(Point a, Point b, Point p) {
		final float distance = ((p.x - b.x) * (b.y - a.y) - (b.x - a.x)
				* (p.y - b.y));
		final float result = distance * distance
				/ ((p.x - b.x) * (p.x - b.x) + (p.y - b.y) * (p.y - b.y));
		return result > 0 ? -result : result;
	}

	public static boolean isProjectedOnSegment(Point a, Point b, Point p) {
		final Point e = Point.tmpA;
		p.subtract(b, e);
		final Point r = Point.tmpB;
		a.subtract(b, r);
		
		final float lensq = e.lengthSquared();
		// f is the dot product of e and r over the squared length of e. With b=(0,0), p=(2,0) and
		// a=(1,0), e=(2,0), r=(1,0) and f=2/4=0.5, so the test is true, since f must lie strictly
		// between 0 and 1.
		final float f = e.dot(r) / lensq;
		
		return f > 0 && f*f < 1;
	}

	public static FloatBuffer toBuffer(Point[] points) {
		
		// Two floats per point, interleaved as x then y, and four per color in colorsToBuffer.
		float[] ps = new float[points.length << 1];
		for (int i = 0; i < points.length; i++) {
			final Point p = points[i];
			ps[i << 1] = p.x;
			ps[(i << 1) + 1] = p.y;
		}
		return BufferUtils.toFloatBuffer(ps);
	}
	
	public static FloatBuffer colorsToBuffer(Color[] colors) {
		float[] ps = new float[colors.length << 2];
		for (int i = 0; i < colors.length; i++) {
			final Color c = colors[i];
			ps[i << 2] = c.r;
			ps[(i << 2)+1] = c.g;
			ps[(i << 2)+2] = c.b;
			ps[(i << 2)+3] = c.a;
		}
		return BufferUtils.toFloatBuffer(ps);
	}

	private static FloatBuffer fillBuffer(FloatBuffer buffer, Point[] source) {
		final int size = source.length;
		// The buffer needs capacity for 2 * size floats. The limit bounds what readers see, and
		// the final rewind leaves the position at 0 for them.
		buffer.limit(size << 1);
		buffer.rewind();

		for (int i = 0; i < size; i++) {
			final Point p = source[i];
			buffer.put(p.x).put(p.y);
		}
		buffer.rewind();
		return buffer;
	}

	private static FloatBuffer fillBufferCount(FloatBuffer buffer,
			Point[] source, int count) {
		buffer.limit(count << 1);
		buffer.rewind();

		for (int i = 0; i < count; i++) {
			final Point p = source[i];
			buffer.put(p.x).put(p.y);
		}
		buffer.rewind();
		return buffer;
	}

	private static float[] toFloatArray(Point[] points) {
		float[] ps = new float[points.length << 1];
		for (int i = 0; i < points.length; i++) {
			final Point p = points[i];
			ps[i << 1] = p.x;
			ps[(i << 1) + 1] = p.y;
		}
		return ps;
	}

	private static float[] fillArray(Point[] source, float[] store) {
		for (int i = 0; i < source.length; i++) {
			final Point p = source[i];
			store[i << 1] = p.x;
			store[(i << 1) + 1] = p.y;
		}
		return store;
	}

	/**
	 * Writes 8 bytes per point as two floats in the buffer's byte order and leaves the limit
	 * unchanged, so the buffer must have room for every point.
	 */
	private static ByteBuffer fillByteBuffer(ByteBuffer buffer,
			Point[] buffer2) {
		buffer.rewind();

		for (Point point : buffer2) {
			buffer.putFloat(point.x).putFloat(point.y);
		}

		buffer.rewind();

		return buffer;
	}

	public static boolean isWithinCone(Point origin, Point target,
			Point direction, float extent) {
		// Casting direction.subtract(origin) onto target - origin, both normalized. extent is the full
		// cone angle, so each side allows extent / 2.
		final boolean within = (target.subtract(origin, scratchTarget).normalized().dot(direction.subtract(origin, scratch)
				.normalized()) >= MathUtils.cos(extent / 2));
		return within;
	}

	public static float cross(Point a, Point b, Point c) {
		// Returns a positive number if c is to the left of the line going from a to b
		return (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
	}
	
	public static boolean isLeft(Point a, Point b, Point c) {
		return cross(a,b, c) > 0;
	}

	private static boolean isLeftOrOn(Point a, Point b, Point c) {
		return cross(a,b, c) >= 0;
	}
	
	public static boolean isRight(Point a, Point b, Point c) {
		return cross(a,b, c) < 0;
	}

	private static boolean isRightOrOn(Point a, Point b, Point c) {
		return cross(a,b, c) <= 0;
	}
	
	/**
	 * Indices wrap through BufferUtils.wrapIndex. A vertex counts as convex only when the next
	 * vertex lies strictly right of the line from the previous to the current one, so collinear
	 * vertices are not convex.
	 */
	public static boolean isConvexAt(List<Integer> ind, int i, List<Point> vertices) {
		return isRight(
				vertices.get(ind.get(BufferUtils.wrapIndex(i - 1, ind.size()))),
				vertices.get(ind.get(BufferUtils.wrapIndex(i, ind.size()))),
				vertices.get(ind.get(BufferUtils.wrapIndex(i + 1, ind.size()))));
	}
	
	private static Point intersect(Point p1, Point p2, Point p3, Point p4) {
	    final Point p0 = new Point();

	    final float A1 = p2.y - p1.y;
	    final float B1 = p1.x - p2.x;
	    final float C1 = A1 * p1.x + B1 * p1.y;

	    final float A2 = p4.y - p3.y;
	    final float B2 = p3.x - p4.x;
	    final float C2 = A2 * p3.x + B2 * p3.y;

	    // Both lines are put in A x + B y = C form and solved by Cramer's rule. For example,
	    // (0,0)-(2,2) and (0,2)-(2,0) give delta -8 and p0 = (1,1). Parallel lines give delta 0,
	    // and p0 is returned as constructed.
	    final float delta = A1 * B2 - A2 * B1;

        if (delta != 0) {
            p0.x = (B2 * C1 - B1 * C2) / delta;
            p0.y = (A1 * C2 - A2 * C1) / delta;
        }
	    return p0;
	}

	public static List<Point> ensureCounterClockwise(List<Point> vertices) {
		
		// Fewer than three vertices have no winding and are returned as given. Otherwise the same
		// list object is modified and returned.
		if (vertices.size() > 2) {
			float area = 0f;
			for (int i = 0; i < vertices.size(); i++) {
				final Point p1 = vertices.get(i);
				final Point p2 = vertices.get((i + 1) % vertices.size()); 
				// Sums (x2 - x1)(y2 + y1) over each edge, wrapping to the first vertex. The square
				// (0,0),(1,0),(1,1),(0,1) gives -2 and is kept, while its reverse gives +2 and is
				// reversed in place.
				area += (p2.x - p1.x) * (p2.y + p1.y);
			}
			
			if (area > 0) {
				Collections.reverse(vertices);
			}
			return vertices;
		} else {
			return vertices;
		}
	}

	public static void main(String[] args) {
		final List<Point> points = new ArrayList<Point>();
		points.add(new Point(0.035648942f, 4.067481f));
		points.add(new Point(-0.05571580f, 3.6919267f));
		points.add(new Point(-0.36407995f,3.8513572f));
		points.add(new Point(-0.3131038f, 4.060567f));
		// The result is discarded, so the call only reorders the sample points in place.
		ensureCounterClockwise(points);
	}
}
