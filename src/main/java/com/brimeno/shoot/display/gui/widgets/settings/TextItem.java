package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.widgets.TextField2;

/**
 * This widget represents a label and a text edit box.
 *
 */
public final class TextItem extends SettingsItem
{
	private TextField2 textWidget;

	/**
	 * Constructs a new label with the given text and initial binding.
	 * @param owner
	 * @param text				the text for the left side of this widget
	 * @param initialText		sets the initial text to be shown in the text edit box
	 */
	public TextItem(SettingsPanel owner, String text, String initialText)
	{
		super(owner, text);

		// Sized from the panel like the other rows, so the text box lines up with dropdowns and
		// bindings.
		label.setMaxSize(owner.getLabelWidth(), 0);

		textWidget = new TextField2(this, initialText);
		textWidget.setMaxSize(owner.getItemWidth(), 0);
	}

	/**
	 * Returns the text edit box managed by this widget.
	 * @return
	 */
	public final TextField2 getTextWidget()
	{
		return textWidget;
	}

	/**
	 * Returns the text the user has entered in this text box
	 * @return
	 */
	public final String getText()
	{
		return textWidget.getText();
	}

	/**
	 * Sets the text represented by this text item.
	 * @param text
	 */
	@Override
	public final void setText(String text)
	{
		textWidget.setText(text);
	}
}
