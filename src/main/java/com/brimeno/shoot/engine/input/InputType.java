/*
 * Kinds of raw input source, split by device and by gamepad element.
 */
package com.brimeno.shoot.engine.input;

public enum InputType {
	MOUSE,
	KEYBOARD,
	GAMEPAD_AXIS,
	GAMEPAD_BUTTON,
	GAMEPAD_POV
}
