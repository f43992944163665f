package com.brimeno.shoot.display.gui.widgets;

/**
 * Text alignment for {@link TextWidget}
 */
public enum TextAlign {
	/**
	 * Used by TextWidget for text placement inside the widget.
	 */
	LEFT,
	CENTER,
	RIGHT;
}
