/*
 * Read-only property row showing a wrapping text label after the name; setValue replaces its text,
 * and expandX lets the label take the remaining row width.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

/** a properties row with a text label */
public final class TextLabelField extends PropertyRow
{
	private Label	label;

	public TextLabelField(String title)
	{
		super(title, EditorLayout.skin);
		label = new Label("", EditorLayout.skin);
		label.setWrap(true);
		add(label).expandX().padRight(0);
	}

	public final void setValue(String value)
	{
		label.setText(value);
	}

	private String getValue()
	{
		return (String) label.getText();
	}
}
