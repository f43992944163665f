/*
 * Chooses whether a bound input reacts to positive, negative or either-signed values.
 */
package com.brimeno.shoot.engine.input;

public enum InputActiveType {
	POSITIVE,
	NEGATIVE,
	BOTH
}
