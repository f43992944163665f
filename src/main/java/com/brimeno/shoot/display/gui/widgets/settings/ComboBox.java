package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.widgets.ComboItem;

/**
 * This widget represents a label and a dropdown menu
 *
 */
public final class ComboBox extends SettingsItem
{
	private com.brimeno.shoot.display.gui.widgets.ComboBox dropdown;

	/**
	 * Constructs a new dropdown menu with the given label and items.
	 * @param owner
	 * @param text
	 * @param items
	 * @param initialValue
	 */
	public ComboBox(SettingsPanel owner, String text, ComboItem[] items, Object initialValue)
	{
		super(owner, text);

		// Both columns take their widths from the owning panel, so every row in a panel lines up;
		// a height of 0 is passed for both.
		label.setMaxSize(owner.getLabelWidth(), 0);

		dropdown = new com.brimeno.shoot.display.gui.widgets.ComboBox(this, items, initialValue);
		dropdown.setMaxSize(owner.getItemWidth(), 0);
	}

	/**
	 * Sets the items in this combo box.
	 * @param items
	 */
	public final void setItems(ComboItem[] items)
	{
		dropdown.setItems(items);
	}

	/**
	 * Sets the value of this combo box.
	 * @param value
	 */
	public final void setValue(Object value)
	{
		dropdown.setValue(value);
	}

	/**
	 * The dropdown is disabled along with the row, so neither the row nor the menu reacts to
	 * clicks while disabled.
	 */
	@Override
	public final void setDisabled(boolean b)
	{
		super.setDisabled(b);
		dropdown.setReadOnly(b);
	}

	/**
	 * Returns the value of the selected item in this combo box.
	 * @return
	 */
	public final Object getValue()
	{
		return dropdown.getValue();
	}

	/**
	 * Returns the label of the selected item in this combo box.
	 * @return
	 */
	public final String getLabel()
	{
		// This is the selected item's text from the dropdown, not the row's own label.
		return dropdown.getLabel();
	}

	public final com.brimeno.shoot.display.gui.widgets.ComboBox getDropdown()
	{
		return dropdown;
	}
}
