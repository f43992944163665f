/*
 * Yes/no/cancel dialog built on a titled panel. Each of its three buttons has a listener that
 * calls back into this panel to show the pending panel; yes and no then run the stored callback
 * once. Callers set the callback with setCallback before the user answers. setCancelVisible
 * toggles the cancel button and adjusts button spacing to match.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public final class ChoicePanel extends TitledPanel
{
	private static String choiceName = "PANEL_CHOICE";
	/**
	 * Used as the id of the panel that any button brings to the front layer.
	 */
	String pendingMessage;
	ChoiceCallback choiceCallback;
	private FadeButton cancelButton;

	public ChoicePanel(BaseMenu menu)
	{
		super(menu, choiceName);
	}

	@Override
	public final void buildLayout(WidgetContainer parent)
	{
		super.buildLayout(parent);
		// Spacing 100 suits the two-button row; it matches what setCancelVisible(false) sets.
		setButtonSpacing(100);
		addButton("YES", new ChoiceYesListener(this), true, false);
		addButton("NO", new ChoiceNoListener(this), false, false);
		// Kept so setCancelVisible can toggle the button, so buildLayout must run before
		// setCancelVisible or this field is null.
		cancelButton = addButton("CANCEL", new ChoiceCancelListener(this), false, true);
		setTitle("CHOICE");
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

	void invokeCallback(boolean yes)
	{
		// Clearing before the call means a second click never runs the same callback twice.
		if (choiceCallback != null)
		{
			ChoiceCallback callback = this.choiceCallback;
			this.choiceCallback = null;
			callback.onChoice(yes);
		}
	}

	public final void setCallback(ChoiceCallback callback)
	{
		choiceCallback = callback;
	}

	/**
	 * With cancel shown, three buttons share the row, so spacing drops from 100 to 50; hiding it
	 * restores 100.
	 */
	public final void setCancelVisible(boolean visible)
	{
		cancelButton.setShown(visible);
		if (visible)
		{
			setButtonSpacing(50);
		}
		else
		{
			setButtonSpacing(100);
		}
	}
}
