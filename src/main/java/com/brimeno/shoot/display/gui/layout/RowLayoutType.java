package com.brimeno.shoot.display.gui.layout;

/**
 * Orientation of rows for a RowLayout
 */
public enum RowLayoutType {
	/**
	 * HORIZONTAL places children left to right; VERTICAL stacks them top to bottom.
	 */
	HORIZONTAL,
	VERTICAL;
}
