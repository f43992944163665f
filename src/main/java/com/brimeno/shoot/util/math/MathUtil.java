package com.brimeno.shoot.util.math;

import java.util.Random;

/**
 * Float math helpers. sin and cos trade accuracy for speed through lookup tables, and random
 * values come from one shared generator.
 */
public final class MathUtil {
	private static float PI = 3.1415927F;
	private static float HALF_PI = 1.5707964F;
	private static float TWO_PI = 6.2831855F;
	private static float INV_PI = 0.31830987F;
	private static float INV_TWO_PI = 0.15915494F;
	private static float E = 2.7182817F;
	private static float DEG_TO_RAD = 0.017453292F;
	private static float RAD_TO_DEG = 57.295776F;

	/**
	 * Seeded from nanoTime, so sequences differ between runs.
	 */
	private static final Random random = new Random(System.nanoTime());

	/**
	 * Power log
	 */
	private static double LOG2_10 = 3.3219280948873626;
	private static float LOG2_10_F = 3.321928F;

	/**
	 * Pre-calculated sine, cosine and tangent tables
	 */
	private static int TABLE_SIZE = 1024 * 1024; // Must be power of 2
	/**
	 * Each table is built on first use and holds TABLE_SIZE floats, about 4 MB at the default
	 * size.
	 */
	private static float[] SIN_TABLE = null;
	private static float[] COS_TABLE = null;
	private static float[] TAN_TABLE = null;

	/**
	 * Dropping the tables when the size changes makes them rebuild at the new size. The size must
	 * be a power of two for tableIndex's mask.
	 */
	private static void setPrecision(int precision) {
		if (TABLE_SIZE != precision) {
			SIN_TABLE = null;
			COS_TABLE = null;
			TAN_TABLE = null;
		}
		TABLE_SIZE = precision;
	}

	private static int getPrecision() {
		return TABLE_SIZE;
	}

	/**
	 * Get table index
	 * 
	 * @param angle Angle in radians
	 * @return Table index using given angle
	 */
	private static final int tableIndex(float angle) {
		// Converts the angle to a fraction of a full turn, truncates it, then masks it to wrap
		// into the table. Because the size is a power of two, negatives wrap too: -π/2 gives
		// -262144, which masks to 786432, three quarters of a turn.
		return (int) (angle / 6.2831855F * TABLE_SIZE) & (TABLE_SIZE - 1);
	}

	/**
	 * Sinus (in radians), read from a lazily built table
	 * 
	 * @param value Angle in radians
	 * @return The sine of the angle
	 */
	public static final float sin(float value) {
		if (SIN_TABLE == null) {
			SIN_TABLE = new float[TABLE_SIZE];
			// One step is one table slot, so index i holds the value at angle i * step.
			float step = 6.2831855F / TABLE_SIZE;

			for (int i = 0; i < TABLE_SIZE; i++) {
				SIN_TABLE[i] = (float) Math.sin(i * step);
			}
		}
		return SIN_TABLE[tableIndex(value)];
	}

	/**
	 * Arc-Sinus
	 */
	private static float asin(float value) {
		return (float) Math.asin(value);
	}

	/**
	 * Hyperbolic sinus
	 */
	private static float sinh(float value) {
		return (float) Math.sinh(value);
	}

	/**
	 * Cosinus (in radians), read from a lazily built table
	 * 
	 * @param value Angle in radians
	 * @return The cosine of the angle
	 */
	public static final float cos(float value) {
		if (COS_TABLE == null) {
			COS_TABLE = new float[TABLE_SIZE];
			float step = 6.2831855F / TABLE_SIZE;

			for (int i = 0; i < TABLE_SIZE; i++) {
				COS_TABLE[i] = (float) Math.cos(i * step);
			}
		}
		return COS_TABLE[tableIndex(value)];
	}

	/**
	 * Arc-Cosinus
	 */
	public static final float acos(float value) {
		return (float) Math.acos(value);
	}

	/**
	 * Hyperbolic cosinus
	 */
	private static float cosh(float value) {
		return (float) Math.cosh(value);
	}

	/**
	 * Tangent (in radians), read from a lazily built table
	 * 
	 * @param value Angle in radians
	 * @return The tangent of the angle
	 */
	private static float tan(float value) {
		if (TAN_TABLE == null) {
			TAN_TABLE = new float[TABLE_SIZE];
			float step = 6.2831855F / TABLE_SIZE;
			for (int i = 0; i < TABLE_SIZE; i++) {
				TAN_TABLE[i] = (float) Math.tan(i * step);
			}
		}
		return TAN_TABLE[tableIndex(value)];
	}

	/**
	 * Arc-Tangent
	 */
	private static float atan(float value) {
		return (float) Math.atan(value);
	}

	/**
	 * Arc-Tangent 2
	 */
	private static float atan2(float a, float b) {
		return (float) Math.atan2(a, b);
	}

	/**
	 * Hyperbolic Tangent
	 */
	private static float tanh(float value) {
		return (float) Math.tanh(value);
	}

	/**
	 * Cubic root
	 */
	private static float cbrt(float value) {
		return (float) Math.cbrt(value);
	}

	/**
	 * Square root
	 */
	public static final float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	/**
	 * Inverse of sqrt
	 */
	private static float invSqrt(float value) {
		return (1.0f) / (float) Math.sqrt(value);
	}

	/**
	 * Ceil func
	 */
	private static float ceil(float value) {
		return (float) Math.ceil(value);
	}

	/**
	 * Floor func
	 */
	private static float floor(float value) {
		return (float) Math.floor(value);
	}

	/**
	 * Natural log
	 */
	private static float log(float value) {
		return (float) Math.log(value);
	}

	/**
	 * Log 10
	 */
	private static float log10(float value) {
		return (float) Math.log10(value);
	}

	/**
	 * Log 1P
	 */
	private static float log1p(float value) {
		return (float) Math.log1p(value);
	}

	/**
	 * Natural log multiplied by LOG2_10
	 */
	private static float log2(float value) {
		return (float) (Math.log(value) * 3.3219280948873626);
	}

	/**
	 * Convert to degrees
	 */
	private static float toDegrees(float value) {
		return (float) Math.toDegrees(value);
	}

	/**
	 * Convert to radians
	 */
	private static float toRadians(float value) {
		return (float) Math.toRadians(value);
	}

	/**
	 * Power
	 * 
	 * @param value The base
	 * @param power The exponent
	 * @return value raised to power
	 */
	private static float pow(float value, float power) {
		return (float) Math.pow(value, power);
	}

	/**
	 * Square a value
	 */
	private static float square(float value) {
		return pow(value, 2.0f);
	}

	private static float cube(float value) {
		return pow(value, 3.0f);
	}
	
	/**
	 * Power
	 * 
	 * @param value The base
	 * @param power The exponent
	 * @return value raised to power
	 */
	private static int powInt(int value, int power) {
		return (int) Math.pow(value, power);
	}

	private static boolean approxEquals(float x, float y, float epsilon) {
		if (Math.abs(x - y) < epsilon) {
			return true;
		} else {
			return false;
		}
	}
	
	private static float hypot(float x, float y) {
		// Dividing by the larger magnitude keeps r at most 1, so nothing large is squared. For (3,
		// 4): r = 0.75, giving 4 * 1.25 = 5. When y is 0 on this branch, x is 0 too.
		if (Math.abs(x) > Math.abs(y)) {
			float r = y / x;
			return Math.abs(x) * (float) Math.sqrt(1 + r * r);
		} else {
			if (y == 0)
				return 0;
			float r = x / y;
			return Math.abs(y) * (float) Math.sqrt(1 + r * r);
		}
	}
	
	private static ValuePair withValue(float val, ValuePair copy) {
		return copy;
	}
	
	private static ValuePair holderOf(float value) {
		ValuePair val = new ValuePair();
		return val;
	}
	
	private static Random getRandom() {
		return random;
	}
	
	/**
	 * Seeds the shared generator again from the current time.
	 */
	public static final void seedRandom() {
		random.setSeed(System.nanoTime());
	}
	
	public static  boolean randomBoolean() {
		if (random.nextInt(2) == 0) {
			return true;
		} else return false;
	}
	
	public static final float randomFloat() {
		return random.nextFloat();
	}
	
	public static final float randomUpTo(float value) {
		return random.nextFloat() * value;
	}
	
	public static final float randomRange(float start, float end) {
		// The result lies in [start, end).
		return start + random.nextFloat() * (end - start);
	}
	
	public static final int randomInt() {
		return random.nextInt();
	}
	
	public static final int randomInt(int value) {
		// value must be positive, otherwise nextInt throws IllegalArgumentException.
		return random.nextInt(value);
	}
	
	public static final int randomInt(int start, int end) {
		// end is exclusive and must exceed start. For example, (2, 5) yields 2, 3 or 4.
		return start + random.nextInt(end - start);
	}
	
	public static final long randomLong() {
		return random.nextLong();
	}
	
	private static long randomLongBelow(long value) {
		return random.nextLong() * (value / Long.MAX_VALUE);
	}
	
	private static long randomLongRange(long start, long end) {
		return start + random.nextLong() * ((end - start) / Long.MAX_VALUE);
	}
	
	public static final int clamp(int val, int low, int hi) {
		// If low is greater than hi, low is returned.
		return Math.max(Math.min(hi, val), low); 
	}
	
	public static final float clamp(float val, float low, float hi) {
		return Math.max(Math.min(hi, val), low); 
	}
}
