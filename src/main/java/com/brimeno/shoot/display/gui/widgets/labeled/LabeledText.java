package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.font.Font;

/**
 * A widget that consists of a text label and, optionally, an assigned arbitrary value.
 *
 */
public class LabeledText extends ListItem
{
	/**
	 * Label alpha for items that carry a value; updateState raises it toward 1 as the item's
	 * opacity grows.
	 */
	private static final float VALUE_OPACITY = 0.7f;

	protected TextWidget label;

	/**
	 * Constructs a new item given the text to display.
	 * @param owner
	 * @param text
	 */
	public LabeledText(ItemList owner, String text)
	{
		this(owner, text, null);
	}

	/**
	 * Constructs a new item given the text to display and an initial value object.
	 * @param owner
	 * @param text
	 * @param value
	 */
	public LabeledText(ItemList owner, String text, Object value)
	{
		super(owner, value);

		// Set again after the super call so this class holds its own reference to the owning list.
		this.owner = owner;
		label = new TextWidget(this, text);
		// The label must exist before setFont, which forwards straight to it.
		setFont(GameEngine.getAssets().getFont("FONT_CHAT"));

		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setPadding(0, 0);
		layout.setSpacing(5);
		setLayout(layout);

		// if the widget has a value then the text will be dimmed
		if(value != null) label.getTextColor().a = VALUE_OPACITY;
		else		label.getTextColor().a = 1.0f;
	}

	@Override
	public final RowLayout getLayout2()
	{
		return super.getLayout2();
	}

	/**
	 * Sets the font that will be used to draw the label.
	 * @param font		the new font
	 */
	public final void setFont(Font font)
	{
		label.setFont(font);
	}

	/**
	 * Returns the text shown on this item.
	 * @return
	 */
	private String getLabel()
	{
		return label.getText();
	}

	/**
	 * Changes the text shown on this item.
	 * @param text
	 */
	public void setLabel(String text)
	{
		label.setText(text);
	}

	@Override
	public void updateState(long currentTime, float delta)
	{
		super.updateState(currentTime, delta);
		if(value != null)
			label.getTextColor().a = VALUE_OPACITY + super.opacity * (1.0f - VALUE_OPACITY);
	}

	/**
	 * Enables or disables word wrap.
	 * @param wordWrap
	 */
	public final void setWrap(boolean wordWrap)
	{
		label.setWrap(wordWrap);
	}

	/**
	 * Always reports the row layout, so callers see the same object that getRowLayout returns.
	 */
	@Override
	public final WidgetLayout getLayout()
	{
		return super.getLayout2();
	}
}
