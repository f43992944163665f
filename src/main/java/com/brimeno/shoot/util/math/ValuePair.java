/*
 * Mutable holder pairing a float with an int, both public fields.
 */
package com.brimeno.shoot.util.math;

public final class ValuePair {
	/**
	 * Defaults to zero; holderOf in MathUtil leaves both fields unset.
	 */
	public float factor;
	public int count;
}
