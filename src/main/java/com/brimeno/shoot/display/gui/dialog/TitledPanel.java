/*
 * Popup base that adds a centred, initially empty text label to the content panel after the parent
 * layout is built. setText fills that label, so buildLayout must run before setText.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public abstract class TitledPanel extends PopupBase
{
	private TextWidget textLabel;

	public TitledPanel(BaseMenu menu, String panelName)
	{
		super(menu, panelName);
	}

	@Override
	public void buildLayout(WidgetContainer parent)
	{
		// The parent layout is built first so getContentPanel() has a panel to hold the label.
		super.buildLayout(parent);
		this.textLabel = new TextWidget(getContentPanel(), "");
		textLabel.setAlign(TextAlign.CENTER);
	}

	public final void setText(String message)
	{
		this.textLabel.setText(message);
	}
}
