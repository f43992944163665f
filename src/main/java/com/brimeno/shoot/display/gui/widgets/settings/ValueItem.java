package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.widgets.BackgroundLabel;

/**
 * This widget represents a label and a background label.
 *
 */
public final class ValueItem extends SettingsItem
{
	private BackgroundLabel inputField;

	/**
	 * Constructs a new label with the given text and initial binding.
	 * @param owner
	 * @param text					the text for the left side of this widget
	 * @param initialBinding		sets the initial binding value
	 */
	private ValueItem(SettingsPanel owner, String text, String initialBinding)
	{
		super(owner, text);

		label.setMaxSize(owner.getLabelWidth(), 0);

		inputField = new BackgroundLabel(this, initialBinding);
		inputField.setMaxSize(owner.getItemWidth(), 0);
	}

	private BackgroundLabel getInputField()
	{
		return inputField;
	}
}
