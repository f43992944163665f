package com.brimeno.shoot.util.math;

public final class Transform2D {
	/**
	 * These are shared by all instances. Each method writes only the entries it sets and the rest
	 * stay at identity, so they must not be used from several threads at once.
	 */
	private static Matrix3f tmpTranslation = Matrix3f.makeIdentity(new Matrix3f());
	private static Matrix3f tmpScale = Matrix3f.makeIdentity(new Matrix3f());
	private static Matrix3f tmpRotation = Matrix3f.makeIdentity(new Matrix3f());
	private Matrix3f matrix;

	public Transform2D() {
		matrix = new Matrix3f();
		Matrix3f.makeIdentity(matrix);
	}

	/**
	 * The given matrix is held as is, not copied.
	 */
	private Transform2D(Matrix3f m) {
		matrix = m;
	}

	public final void reset() {
		Matrix3f.makeIdentity(matrix);
	}

	public final void translate(Vector2f byVector2f) {
		translate(byVector2f.x, byVector2f.y);
	}

	public final void translate(float x, float y) {
		tmpTranslation.m20 = x;
		tmpTranslation.m21 = y;
		// The step is multiplied on the right, so it acts in the current local frame. After
		// scale(2), translate(3, 0) moves points by 6.
		Matrix3f.multiply(matrix, tmpTranslation, matrix);
	}

	public final void scale(float uniformScale) {
		tmpScale.m00 = uniformScale;
		tmpScale.m11 = uniformScale;
		Matrix3f.multiply(matrix, tmpScale, matrix);
	}

	public final void scale(float xScale, float yScale) {
		tmpScale.m00 = xScale;
		tmpScale.m11 = yScale;
		Matrix3f.multiply(matrix, tmpScale, matrix);
	}

	/**
	 * Adds rotation to the transform.
	 * 
	 * @param angle The angle in radians for the rotation
	 */
	public final void rotate(float angle) {
		// m01 receives the sine and m10 its negation. With angle π/2 the point (1, 0) maps to (0,
		// 1).
		tmpRotation.m00 = tmpRotation.m11 = MathUtil.cos(angle);
		tmpRotation.m10 = -(tmpRotation.m01 = MathUtil.sin(angle));
		Matrix3f.multiply(matrix, tmpRotation, matrix);
	}

	/**
	 * Transforms this point by this transform matrix.
	 * 
	 * @param point The point to be transformed
	 * @return the resulting point (same object)
	 */
	public final Vector2f apply(Vector2f point) {
		return transformPoint(point, point);
	}

	/**
	 * Transforms point by this transform matrix.
	 * 
	 * @param src  The point to be transformed
	 * @param dest Where to store the transformed value (can be the same as src)
	 * @return the resulting point (dest)
	 */
	public final Vector2f transformPoint(Vector2f src, Vector2f dest) {
		return Matrix3f.transformPoint(matrix, src, dest);
	}

	/**
	 * Inverts this Transform matrix in place.
	 * 
	 * @return this transform
	 */
	public final Transform2D invert() {
		// On a singular matrix invertInto returns null without writing, so the transform stays
		// unchanged and no error is raised.
		Matrix3f.invertInto(matrix, matrix);
		return this;
	}

	/**
	 * Returns a new transform holding a copy of this transform's matrix.
	 */
	public final Transform2D copy() {
		return new Transform2D(Matrix3f.copy(matrix, new Matrix3f()));
	}

	/**
	 * Stores the inverse of this transform's matrix into the other transform.
	 * 
	 * @param other the transform receiving the inverse
	 * @return The updated other transform.
	 */
	public final Transform2D invert(Transform2D other) {
		Matrix3f.invertInto(matrix, other.matrix);
		return other;
	}

}
