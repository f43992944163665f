package com.brimeno.shoot.util.math;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.network.NetClass;
import com.brimeno.shoot.util.XmlUtil;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

/**
 * Extends the libGDX Vector2 with in-place helpers. Methods taking a dest write the result into
 * dest and return it, or allocate a new vector when dest is null.
 */
public class Vector2f extends Vector2 implements NetClass {

	/**
	 * The reference is final but x and y are not, so writing to this vector changes the zero
	 * vector for every user.
	 */
	public static final Vector2f NULL_VECTOR = new Vector2f();
	/**
	 * Shared scratch vectors: any caller may overwrite them, so their contents must not be kept
	 * across calls.
	 */
	public static Vector2f TMP_VECTOR = new Vector2f();
	public static Vector2f TMP_VECTOR2 = new Vector2f();
	/**
	 * Changing this value makes earlier serialized vectors fail to deserialize.
	 */
	private static final long serialVersionUID = -3765538373963743987L;
	private static final Vector2f upVector = new Vector2f(0, 1);
	
	public Vector2f() {
		super();
	}
	
	public Vector2f(Vector2f vec) {
		super();
		(this).set(vec);
	}
	
	public Vector2f(Vector2 vec) {
		super();
		(this).set(vec);
	}

	public Vector2f(float x, float y) {
		super();
		this.set(x, y);
	}

	public boolean isZero() {
		return x == 0 && y == 0;
	}

	public void setZero() {
		x = 0;
		y = 0;
	}

	public void invert() {
		x = -x;
		y = -y;
	}

	public Vector2f set(Vector2f vec) {
		this.x = vec.getX();
		this.y = vec.getY();
		return this;
	}
	
	/**
	 * This overloads rather than overrides Object.equals, so collections never call it. It
	 * compares floats exactly.
	 */
	public boolean equals(Vector2f vec) {
		return (this.x == vec.x && this.y == vec.y);
	}
	
	public float distance(Vector2f vec) {
		float dist_x = this.x - vec.x;
		float dist_y = this.y - vec.y;
		return (float) Math.sqrt(dist_x*dist_x + dist_y*dist_y);
	}
	
	public float distanceSquared(Vector2f vec) {
		float dist_x = this.x - vec.x;
		float dist_y = this.y - vec.y;
		return dist_x*dist_x + dist_y*dist_y;
	}
	
	/**
	 * Normalises this vector in place, unless its length is zero
	 * @return this
	 */
	public final Vector2f normalise() {
		float len = len();
		// A zero-length vector is left unchanged instead of becoming NaN.
		if (len != 0)
			return scale(1.0f / len);
		return this;
	}

	public float lengthSquared() {
		return len2();
	}

	public float length() {
		return len();
	}

	/**
	 * Translate this vector
	 * 
	 * @param x The translation along x
	 * @param y The translation along y
	 * @return this
	 */
	public Vector2f translate(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2f negate(Vector2f dest) {
		
		// The cast is needed because the inherited set returns Vector2.
		return (Vector2f) (dest == null ? new Vector2f(-x, -y) : dest.set(-x, -y));
	}
	

	/**
	 * Set this vector to be the negation of itself
	 * 
	 * @return this
	 */
	public Vector2f negate() {
		return negate(this);
	}

	public void swap(Vector2f vec) {
		// vec is read into temporaries before it is overwritten, so swapping with itself leaves it
		// unchanged.
		float tmpX = vec.x;
		float tmpY = vec.y;
		vec.set(this);
		this.set(tmpX, tmpY);
	}
	
	/**
	 * @param dest The destination vector or null if a new vector is to be created
	 * @return the normalised vector
	 */
	public Vector2f normalise(Vector2f dest) {
		float length = length();
		return (Vector2f) (dest == null ? new Vector2f(x / length, y / length) : dest.set(x /length, y / length));
	}

	
	/**
	 * Rotate this vector
	 * @param angle The angle to rotate around
	 * @returns The rotated vector
	 */
	@Override
	public Vector2f rotate(float angle) {
		return rotate(angle, this);
	}

	/**
	 * Rotate a vector counter-clockwise
	 * @param angle The angle to rotate around
	 * @param dest The destination vector or null if you want a new vector to be created
	 * @returns The rotated vector
	 */
	public Vector2f rotate(float angle, Vector2f dest) {
		if(dest == null) {
			dest = new Vector2f();
		}
		// All arguments are computed before set runs, so dest may be this. The angle is in
		// radians, and sine and cosine come from lookup tables.
		dest.set(x * MathUtil.cos(angle) - y * MathUtil.sin(angle), x * MathUtil.sin(angle) + y * MathUtil.cos(angle));
		return dest;
	}

	/**
	 * Stores the vector in a float buffer starting at current position
	 * @param buf The buffer to put values into
	 * @return this
	 */
	public Vector2f store(FloatBuffer buf) {
		// Advances the buffer position by two.
		buf.put(x);
		buf.put(y);
		return this;
	}

	/**
	 * Loads the vector from a float buffer starting at current position
	 * @param buf The buffer to get values from
	 * @return this
	 */
	public Vector2f load(FloatBuffer buf) {
		x = buf.get();
		y = buf.get();
		return this;
	}

	/**
	 * Scales this vector
	 * @param scale The scale
	 * @return this
	 */
	public Vector2f scale(float scale) {
		return scale(scale, this);
	}
	
	/**
	 * Scales this vector
	 * @param scale The scale
	 * @param dest The destination vector or null if a new vector is to be created
	 * @return the scaled vector
	 */
	public Vector2f scale(float scale, Vector2f dest) {
		return (Vector2f) (dest == null ? new Vector2f(x * scale, y * scale) : dest.set(x * scale,
				y * scale));
	}

	/**
	 * @return x
	 */
	public final float getX() {
		return x;
	}

	/**
	 * @return y
	 */
	public final float getY() {
		return y;
	}

	/**
	 * Set X
	 * @param x
	 */
	public final void setX(float x) {
		this.x = x;
	}

	/**
	 * Set Y
	 * @param y
	 */
	public final void setY(float y) {
		this.y = y;
	}
	
	public float dot(Vector2 vec) {
		return dot(this, vec);
	}

	/**
	 * Calculate the dot product between two vectors
	 * 
	 * @param vec1
	 * @param vec2
	 * @return dot product
	 */
	public static float dot(Vector2 vec1, Vector2 vec2) {
		return vec1.x * vec2.x + vec1.y * vec2.y;
	}
	
	
	/**
	 * Return the signed angle between this vector and the up vector
	 * @return the angle
	 */
	public float angle() {
		float angle = angle(this, upVector);
		// acos gives an unsigned 0..π, so the sign is set from x: (1,0) gives -π/2 and (-1,0)
		// gives +π/2. A zero vector gives 0.
		return (x >= 0) ? -angle : angle;
	}
	
	public float angle(Vector2f v2) {
		return angle(this, v2);
	}
	
	/**
	 * Returns the angle between two vectors
	 * @param a The first vector
	 * @param b The second vector
	 * @return The angle between the two vectors, or 0 if the first vector has no length
	 */
	public static float angle(Vector2f a, Vector2f b) {
		float length = a.length();
		if (length != 0) {
			// Rounding can push the ratio slightly outside [-1, 1], so it is clamped to keep it
			// inside acos's domain.
			float dls = dot(a, b) / (length * b.length());
			if (dls < -1f) dls = -1f;
			else if (dls > 1.0f) dls = 1.0f;
			return MathUtil.acos(dls);
		}
		return 0;
	}
	
	/**
	 * Returns a vector of the given length, its angle counted from the up vector
	 * @param angle Angle to base on
	 * @param length Length to result
	 * @return Resulting Vector2f
	 */
	public static Vector2f fromAngle(float angle, float length) {
		Vector2f vec = new Vector2f();
		// Adding a quarter turn makes angle 0 point up. fromAngle(0, 2) is about (0, 2), and
		// fromAngle(π/2, 1) is about (-1, 0), matching angle().
		vec.set(length * MathUtil.cos(angle + 1.5707964F), length * MathUtil.sin(angle + 1.5707964F));
		return vec;
	}
	
	/**
	 * Adds the given parameters
	 * 
	 * @param x
	 * @param y
	 * @return the result of the adding
	 */
	@Override
	public Vector2f add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2f add(Vector2f other)  {
		return add(this, other, this);
	}
	
	public Vector2f add(Vector2 other, Vector2f dest)  {
		return add(this, other, dest);
	}

	/**
	 * Adds the given vectors
	 * 
	 * @param left
	 * @param right
	 * @param dest The destination vector or null if a new vector is to be created
	 * @return the result of the adding
	 */
	public static Vector2f add(Vector2 left, Vector2 right, Vector2f dest) {
		// Both sums are computed before dest is written, so dest may be left or right.
		return (Vector2f) (dest == null ? new Vector2f(left.x + right.x, left.y + right.y)
				: dest.set(left.x + right.x, left.y + right.y));
	}
	
	public Vector2f sub(Vector2f other)  {
		return sub(this, other, this);
	}
	
	public Vector2f sub(Vector2 other, Vector2f dest)  {
		return sub(this, other, dest);
	}

	/**
	 * Subtracts the right vector from the left one
	 * 
	 * @param left
	 * @param right
	 * @param dest The destination vector or null if a new vector is to be created
	 * @return the result of the subtraction
	 */
	public static Vector2f sub(Vector2 left, Vector2 right, Vector2f dest) {
		return (Vector2f) (dest == null ? new Vector2f(left.x - right.x, left.y - right.y)
				: dest.set(left.x - right.x, left.y - right.y));
	}
	
	public static Vector2f average(Vector2 ...v) {
		Vector2f vec = new Vector2f();
		// An empty argument list returns the zero vector and avoids dividing by zero. For example,
		// (0,0) and (2,4) average to (1,2).
		if (v.length > 0) {
			for (int i = 0; i < v.length;i++) {
				vec.add(v[i], vec);
			}
			vec.scale(1.0f / (v.length));
		}
		return vec;
	}
	

	public void draw() {
		// Immediate-mode OpenGL; only valid between glBegin and glEnd.
		GL11.glVertex2f(x, y);
	}

	public void texCoord() {
		GL11.glTexCoord2f(x, y);
	}
	
	/**
	 * Expects "x,y" as written by toXmlAttribute. Null input, or input without exactly two parts,
	 * leaves the vector unchanged. A part that is not a number throws NumberFormatException.
	 */
	public void fromXmlAttribute(String value) {
		if (value != null) {
			String[] vecStr = value.split(",");
			if(vecStr.length == 2) {
				x = Float.parseFloat(vecStr[0]);
				y = Float.parseFloat(vecStr[1]);
			}
		}
	}
	
	public String toXmlAttribute(String attributeName) {
		// Produces ` name="x,y"` with a leading space so it can be appended inside a tag.
		return " " + attributeName + "=\"" + x + "," + y + "\"";
	}
	
	public String toXml(String nodeName) {
		return "<" + nodeName + " x=\"" + x + "\" y=\"" + y + "\" />";
	}

	public void fromXml(Node node) {
		// Reads the x and y attributes written by toXml. A value that is not a number throws
		// NumberFormatException.
		x = Float.parseFloat(XmlUtil.getAttribute(node, "x"));
		y = Float.parseFloat(XmlUtil.getAttribute(node, "y"));
	}
}
