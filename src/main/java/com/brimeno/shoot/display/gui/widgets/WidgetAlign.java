package com.brimeno.shoot.display.gui.widgets;

/**
 * Alignment of a widget relative to its position
 */
public enum WidgetAlign {
	/**
	 * BoundsLayout reads this to work out how far a widget reaches to the right of its position.
	 */
	LEFT,
	RIGHT,
	CENTER;
}
