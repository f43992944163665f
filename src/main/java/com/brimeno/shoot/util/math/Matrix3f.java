package com.brimeno.shoot.util.math;

import java.io.Serializable;
import java.nio.FloatBuffer;

/**
 * 3x3 float matrix used for 2D affine transforms. The translation part is held
 * in m20 and m21.
 */
public final class Matrix3f extends Matrix implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Field names give column then row. transformPoint adds m20 and m21 to x and y, and m02, m12,
	 * m22 form the third row, which is kept private.
	 */
	public float m00;
	public float m01;
	private float m02;
	public float m10;
	public float m11;
	private float m12;
	public float m20;
	public float m21;
	private float m22;

	/**
	 * Constructs and initializes a Matrix3f set to the identity.
	 */
	public Matrix3f() {
		makeIdentity(this);
	}

	/**
	 * Copies src into this matrix.
	 * 
	 * @param src The matrix to copy from
	 * @return A reference to this matrix
	 */
	private Matrix3f copyFrom(Matrix3f src) {
		Matrix3f dest = this;
		if (dest == null) {
			dest = new Matrix3f();
		}
		dest.m00 = src.m00;
		dest.m10 = src.m10;
		dest.m20 = src.m20;
		dest.m01 = src.m01;
		dest.m11 = src.m11;
		dest.m21 = src.m21;
		dest.m02 = src.m02;
		dest.m12 = src.m12;
		dest.m22 = src.m22;
		return dest;
	}

	static Matrix3f copy(Matrix3f src, Matrix3f dest) {
		if (dest == null) {
			dest = new Matrix3f();
		}
		dest.m00 = src.m00;
		dest.m10 = src.m10;
		dest.m20 = src.m20;
		dest.m01 = src.m01;
		dest.m11 = src.m11;
		dest.m21 = src.m21;
		dest.m02 = src.m02;
		dest.m12 = src.m12;
		dest.m22 = src.m22;
		return dest;
	}

	/**
	 * Reads nine floats column by column (m00, m01, m02 first) from the buffer's position and
	 * advances it by nine. Fewer than nine remaining throws BufferUnderflowException.
	 */
	@Override
	public final Matrix load(FloatBuffer b) {
		m00 = b.get();
		m01 = b.get();
		m02 = b.get();
		m10 = b.get();
		m11 = b.get();
		m12 = b.get();
		m20 = b.get();
		m21 = b.get();
		m22 = b.get();
		return this;
	}

	/**
	 * Reads the same nine floats row by row, so a row-major buffer loads into the same field
	 * layout.
	 */
	@Override
	public final Matrix loadTranspose(FloatBuffer b) {
		m00 = b.get();
		m10 = b.get();
		m20 = b.get();
		m01 = b.get();
		m11 = b.get();
		m21 = b.get();
		m02 = b.get();
		m12 = b.get();
		m22 = b.get();
		return this;
	}

	/**
	 * Writes in the order load reads, so store followed by load round-trips. The buffer needs nine
	 * free floats, or BufferOverflowException is thrown.
	 */
	@Override
	public final Matrix store(FloatBuffer b) {
		b.put(m00);
		b.put(m01);
		b.put(m02);
		b.put(m10);
		b.put(m11);
		b.put(m12);
		b.put(m20);
		b.put(m21);
		b.put(m22);
		return this;
	}

	@Override
	public final Matrix storeTranspose(FloatBuffer b) {
		b.put(m00);
		b.put(m10);
		b.put(m20);
		b.put(m01);
		b.put(m11);
		b.put(m21);
		b.put(m02);
		b.put(m12);
		b.put(m22);
		return this;
	}

	/**
	 * Sets the new value of the matrix from the sum of the components of the two
	 * matrices.
	 * 
	 * @param m1 The first matrix
	 * @param m2 The second matrix
	 * @param dest store the result into this
	 */
	private static Matrix3f add(Matrix3f m1, Matrix3f m2, Matrix3f dest) {
		if (dest == null) {
			dest = new Matrix3f();
		}
		dest.m00 = m1.m00 + m2.m00;
		dest.m01 = m1.m01 + m2.m01;
		dest.m02 = m1.m02 + m2.m02;
		dest.m10 = m1.m10 + m2.m10;
		dest.m11 = m1.m11 + m2.m11;
		dest.m12 = m1.m12 + m2.m12;
		dest.m20 = m1.m20 + m2.m20;
		dest.m21 = m1.m21 + m2.m21;
		dest.m22 = m1.m22 + m2.m22;
		return dest;
	}

	/**
	 * Sets the new value of the matrix from the substraction of the components of
	 * the two matrices.
	 * 
	 * @param m1 The first matrix
	 * @param m2 The second matrix
	 * @param dest store the result into this
	 */
	private static Matrix3f subtract(Matrix3f m1, Matrix3f m2, Matrix3f dest) {
		if (dest == null) {
			dest = new Matrix3f();
		}
		dest.m00 = m1.m00 - m2.m00;
		dest.m01 = m1.m01 - m2.m01;
		dest.m02 = m1.m02 - m2.m02;
		dest.m10 = m1.m10 - m2.m10;
		dest.m11 = m1.m11 - m2.m11;
		dest.m12 = m1.m12 - m2.m12;
		dest.m20 = m1.m20 - m2.m20;
		dest.m21 = m1.m21 - m2.m21;
		dest.m22 = m1.m22 - m2.m22;
		return dest;
	}

	/**
	 * Sets the new value of the matrix to the matrix product of the two
	 * matrices.
	 * 
	 * @param m1 The left matrix
	 * @param m2 The right matrix
	 * @param dest store the result into this
	 */
	public static Matrix3f multiply(Matrix3f m1, Matrix3f m2, Matrix3f dest) {
		// The result is m1 times m2 for column vectors: a point transformed by it goes through m2
		// first, then m1.
		if (dest == null) {
			dest = new Matrix3f();
		}
		// All nine products go into locals before dest is written, so dest may be m1 or m2.
		// Transform2D passes its own matrix as both.
		float m00 = m1.m00 * m2.m00 + m1.m10 * m2.m01 + m1.m20 * m2.m02;
		float m01 = m1.m01 * m2.m00 + m1.m11 * m2.m01 + m1.m21 * m2.m02;
		float m02 = m1.m02 * m2.m00 + m1.m12 * m2.m01 + m1.m22 * m2.m02;

		float m10 = m1.m00 * m2.m10 + m1.m10 * m2.m11 + m1.m20 * m2.m12;
		float m11 = m1.m01 * m2.m10 + m1.m11 * m2.m11 + m1.m21 * m2.m12;
		float m12 = m1.m02 * m2.m10 + m1.m12 * m2.m11 + m1.m22 * m2.m12;

		float m20 = m1.m00 * m2.m20 + m1.m10 * m2.m21 + m1.m20 * m2.m22;
		float m21 = m1.m01 * m2.m20 + m1.m11 * m2.m21 + m1.m21 * m2.m22;
		float m22 = m1.m02 * m2.m20 + m1.m12 * m2.m21 + m1.m22 * m2.m22;

		dest.m00 = m00;
		dest.m01 = m01;
		dest.m02 = m02;
		dest.m10 = m10;
		dest.m11 = m11;
		dest.m12 = m12;
		dest.m20 = m20;
		dest.m21 = m21;
		dest.m22 = m22;
		return dest;
	}

	/**
	 * Transform the point t with the matrix m and store it in the vector dest.
	 * Note that point transformation includes translation component, so the
	 * resulting vector will be translated.
	 * 
	 * @param m    The transforming matrix
	 * @param t    Vector to be transformed by the matrix
	 * @param dest the vector where the result has to be stored
	 * @return dest, or a new vector if dest was null
	 */
	public static Vector2f transformPoint(Matrix3f m, Vector2f t, Vector2f dest) {
		if (dest == null) {
			dest = new Vector2f();
		}
		// The point is taken as (x, y, 1). The third row is never read and nothing is divided.
		// With only m20 = 5 and m21 = -2 set on the identity, (1, 1) becomes (6, -1). Both
		// coordinates are computed before dest is written, so dest may be t.
		float x = m.m00 * t.x + m.m10 * t.y + m.m20;
		float y = m.m01 * t.x + m.m11 * t.y + m.m21;
		dest.x = x;
		dest.y = y;
		return dest;
	}

	/**
	 * Resets this matrix to the identity.
	 * 
	 * @return A reference to this.
	 */
	@Override
	public final Matrix setIdentity() {
		return makeIdentity(this);
	}

	/**
	 * Makes a transpose copy of this matrix and stores it in destination.
	 * 
	 * @param dest Where to store the transpose value.
	 * @return A reference to dest if not null.
	 */
	private Matrix3f transposeTo(Matrix3f dest) {
		return transposeInto(this, dest);
	}

	private static Matrix3f transposeInto(Matrix3f source, Matrix3f dest) {
		if (dest == null)
			dest = new Matrix3f();

		// Every entry is copied into locals first, so source and dest may be the same matrix.
		float a = source.m00;
		float b = source.m10;
		float c = source.m20;
		float d = source.m01;
		float e = source.m11;
		float f = source.m21;
		float g = source.m02;
		float h = source.m12;
		float i = source.m22;

		dest.m00 = a;
		dest.m01 = b;
		dest.m02 = c;
		dest.m10 = d;
		dest.m11 = e;
		dest.m12 = f;
		dest.m20 = g;
		dest.m21 = h;
		dest.m22 = i;

		return dest;
	}

	/**
	 * Computes the determinant of the matrix
	 * 
	 * @return The determinant
	 */
	@Override
	public final float determinant() {
		float f;
		// Cofactor expansion along m00, m01, m02. The identity gives 1.
		f = m00 * (m11 * m22 - m12 * m21) + m01 * (m12 * m20 - m10 * m22) + m02 * (m10 * m21 - m11 * m20);
		return f;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Each line prints one row (m00 m10 m20 first), so the translation shows in the last
		// column of the first two lines. Every value, including the last on a line, is followed by
		// a space.
		builder.append(m00).append(' ').append(m10).append(' ').append(m20).append(' ').append('\n');
		builder.append(m01).append(' ').append(m11).append(' ').append(m21).append(' ').append('\n');
		builder.append(m02).append(' ').append(m12).append(' ').append(m22).append(' ').append('\n');
		return builder.toString();
	}

	/**
	 * Transposes this matrix in place.
	 * 
	 * @return A reference to this.
	 */
	@Override
	public final Matrix transpose() {
		return transposeInto(this, this);
	}

	/**
	 * Computes the inverse of source and stores it into dest, or into a new
	 * matrix if dest is null.
	 * 
	 * @return The inverse matrix or null if source is not invertible.
	 */
	public static Matrix3f invertInto(Matrix3f source, Matrix3f dest) {

		Matrix3f m = source;

		// checkpoint, if determinant is 0 then the matrix is not invertible
		float determinant = m.m00 * (m.m11 * m.m22 - m.m12 * m.m21) + m.m01 * (m.m12 * m.m20 - m.m10 * m.m22)
				+ m.m02 * (m.m10 * m.m21 - m.m11 * m.m20);
		// Only an exact zero is rejected, so a nearly singular matrix passes and yields very large
		// entries. When null is returned, dest is neither written nor allocated.
		if (determinant == 0.0f) {
			return null;
		}
		if (dest == null) {
			dest = new Matrix3f();
		}
		// invert the matrix
		float inverse = 1 / determinant;

		// The cofactors stay in locals until all nine are known, so source and dest may be the
		// same matrix.
		float t00 = +(m.m11 * m.m22 - m.m12 * m.m21);
		float t01 = -(m.m10 * m.m22 - m.m12 * m.m20);
		float t02 = +(m.m10 * m.m21 - m.m11 * m.m20);
		float t10 = -(m.m01 * m.m22 - m.m02 * m.m21);
		float t11 = +(m.m00 * m.m22 - m.m02 * m.m20);
		float t12 = -(m.m00 * m.m21 - m.m01 * m.m20);
		float t20 = +(m.m01 * m.m12 - m.m02 * m.m11);
		float t21 = -(m.m00 * m.m12 - m.m02 * m.m10);
		float t22 = +(m.m00 * m.m11 - m.m01 * m.m10);

		dest.m00 = t00 * inverse;
		dest.m11 = t11 * inverse;
		dest.m22 = t22 * inverse;
		// Off-diagonal entries take the mirrored cofactor, since the adjugate is the transposed
		// cofactor matrix. The inverse of a translation by (5, -2) has m20 = -5 and m21 = 2.
		dest.m01 = t10 * inverse;
		dest.m10 = t01 * inverse;
		dest.m20 = t02 * inverse;
		dest.m02 = t20 * inverse;
		dest.m12 = t21 * inverse;
		dest.m21 = t12 * inverse;
		return dest;
	}

	/**
	 * Inverts this matrix in place.
	 * 
	 * @return This matrix, or null if the matrix is not invertible (it is then
	 *         left unchanged).
	 */
	@Override
	public final Matrix invert() {
		return invertInto(this, this);
	}

	/**
	 * Same as {@link #negate()}, returning this matrix.
	 */
	private Matrix3f negateSelf() {
		return negateInto(this, this);
	}

	private static Matrix3f negateInto(Matrix3f source, Matrix3f dest) {
		if (dest == null) {
			dest = new Matrix3f();
		}
		dest.m00 = -source.m00;
		dest.m01 = -source.m01;
		dest.m02 = -source.m02;
		dest.m10 = -source.m10;
		dest.m11 = -source.m11;
		dest.m12 = -source.m12;
		dest.m20 = -source.m20;
		dest.m21 = -source.m21;
		dest.m22 = -source.m22;
		return dest;
	}

	/**
	 * Negates every component of this matrix.
	 */
	@Override
	public final Matrix negate() {
		return negateInto(this, this);
	}

	/**
	 * out must not be null. All nine entries are written, so earlier content does not matter.
	 */
	public static Matrix3f makeIdentity(Matrix3f out) {

		out.m00 = 1.0f;
		out.m01 = 0.0f;
		out.m02 = 0.0f;
		out.m10 = 0.0f;
		out.m11 = 1.0f;
		out.m12 = 0.0f;
		out.m20 = 0.0f;
		out.m21 = 0.0f;
		out.m22 = 1.0f;
		return out;
	}

	/**
	 * Sets all components of this matrix to zero.
	 */
	@Override
	public final Matrix setZero() {
		return makeZero(this);
	}

	private static Matrix3f makeZero(Matrix3f m) {
		m.m00 = 0f;
		m.m01 = 0f;
		m.m02 = 0f;
		m.m10 = 0f;
		m.m11 = 0f;
		m.m12 = 0f;
		m.m20 = 0f;
		m.m21 = 0f;
		m.m22 = 0f;
		return m;
	}

}
