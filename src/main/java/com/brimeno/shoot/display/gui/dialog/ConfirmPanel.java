/*
 * OK/cancel dialog built on a titled panel. Both button listeners call back into it to show the
 * pending panel, and OK also runs the callback set through setCallback.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public final class ConfirmPanel extends TitledPanel
{
	private static String confirmName = "PANEL_CONFIRM";
	/**
	 * Used as the id of the panel brought to the front layer when either button is pressed.
	 */
	String pendingMessage;
	ConfirmCallback confirmCallback;

	public ConfirmPanel(BaseMenu menu)
	{
		super(menu, confirmName);
	}

	@Override
	public final void buildLayout(WidgetContainer parent)
	{
		super.buildLayout(parent);
		setButtonSpacing(100);
		addButton("OK", new ConfirmOkListener(this), true, false);
		addButton("CANCEL", new ConfirmCancelListener(this), false, true);
		setTitle("CONFIRM");
	}

	private void setPendingMessage(String message)
	{
		this.pendingMessage = message;
	}

	void showPending()
	{
		this.screen.showPanel(pendingMessage, PanelLayerType.FRONT);
		// Cleared so a later click does not bring the same panel forward again.
		this.pendingMessage = null;
	}

	void invokeCallback()
	{
		// Unlike ChoicePanel, the callback is not cleared here, so each OK press runs it again.
		if (confirmCallback != null)
		{
			this.confirmCallback.onConfirm();
		}
	}

	public final void setCallback(ConfirmCallback callback)
	{
		confirmCallback = callback;
	}
}
