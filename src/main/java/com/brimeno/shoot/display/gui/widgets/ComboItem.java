package com.brimeno.shoot.display.gui.widgets;

/**
 * Item for a {@link ComboBox} containing a displayed String and value object
 */
public class ComboItem {
	/**
	 * Shown in the combo box and used by selectByLabel.
	 */
	public  String label;
	/**
	 * Matched with equals by setValue; may be null.
	 */
	public  Object value;
	
	public ComboItem(String label, Object value) {
		this.label = label;
		this.value = value;
	}
}
