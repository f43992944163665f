/*
 * Stacks settings items vertically with padding and spacing of 5, and holds the label and control
 * widths that items read in their constructors to cap their sizes.
 */
package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public final class SettingsPanel extends WidgetContainer
{
	private static int DEFAULT_LABEL_WIDTH = 500;
	private static int DEFAULT_ITEM_WIDTH = 280;

	private int labelWidth, itemWidth;

	public SettingsPanel(WidgetContainer parent)
	{
		super(parent);

		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
		layout.setPaddingAll(5);
		layout.setSpacing(5);
		setLayout(layout);

		// set the default label and item widths
		labelWidth = DEFAULT_LABEL_WIDTH;
		itemWidth = DEFAULT_ITEM_WIDTH;
	}

	public final int getItemWidth()
	{
		return itemWidth;
	}

	/**
	 * Only items created after this call see the new width; existing ones keep the cap set at
	 * construction.
	 */
	public final void setItemWidth(int itemWidth)
	{
		this.itemWidth = itemWidth;
	}

	public final int getLabelWidth()
	{
		return labelWidth;
	} 
	
	public final void setLabelWidth(int labelWidth)
	{
		this.labelWidth = labelWidth;
	}
}
