package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.BackgroundLabel;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;

/**
 * Base class for all dialog popups.
 */
public abstract class DialogPanelBase extends MenuScreen
{
	private TextWidget messageLabel;
	private WidgetContainer buttonRow;
	private static float defaultScale = 0.5f;
	private static int defaultX = 300;
	private static int defaultY = 120;

	/**
	 * Id of the screen to return to when this dialog is left; null means the dialog's default.
	 */
	public String backScreen;

	public DialogPanelBase(BaseMenu menu, String panelName)
	{
		super(menu, panelName);
	}

	/**
	 * Widgets are rebuilt on every attach, so earlier label and button references are replaced.
	 */
	@Override
	public void buildLayout(WidgetContainer parent)
	{
		buildWidgets(parent);
	}

	/**
	 * Builds the message label and button row, then shows the given message.
	 */
	public final void showMessage(WidgetContainer parent, String message)
	{
		buildWidgets(parent);
		setMessage(message);
	}

	/**
	 * Creates a fresh message label and an empty horizontal button row; setMessage and addButton
	 * need this to have run first.
	 */
	private void buildWidgets(WidgetContainer parent)
	{
		messageLabel = new TextWidget(parent, "");
		messageLabel.setFont(
			GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.85f)
		);
		messageLabel.setPosition(32, 140);
		buttonRow = new WidgetContainer(parent);
		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setSpacing(40);
		buttonRow.setLayout(layout);
		buttonRow.setPosition(32, 832);
	}

	protected final void setBackScreen(String backScreen)
	{
		this.backScreen = backScreen;
	}

	/**
	 * Sets the displayed message text.
	 * @param message Message text.
	 */
	protected final void setMessage(String message)
	{
		messageLabel.setText(message);
	}

	/**
	 * Adds a button to the default button row.
	 */
	protected final BackgroundLabel addButton(String label, ActionListener actionListener)
	{
		BackgroundLabel button = new BackgroundLabel(buttonRow, label);
		button.addClickListener(actionListener);
		button.getTextWidget().setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.6f));
		return button;
	}

	protected static SettingsPanel createCombo(WidgetContainer parent)
	{
		SettingsPanel panel = new SettingsPanel(parent);
		panel.setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.5f));
		panel.setPosition(120, 300);
		return panel;
	}

	@Override
	public void prepare()
	{
		super.prepare();
		// Message 151 is sent for an empty message and 150 otherwise; ScreenBackPanel fades its
		// bars out on 151 and in on 150.
		if (messageLabel.getText().isEmpty())
		{
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.TARGET, (short) 151);
			GameEngine.getEntities().sendMessage(msg);
		}
		else
		{
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.TARGET, (short) 150);
			GameEngine.getEntities().sendMessage(msg);
		}
		// Sends 152 when the dialog can be dismissed and 153 when it cannot, so subclasses steer
		// this through isDismissable.
		if (isDismissable())
		{
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.TARGET, (short) 152);
			GameEngine.getEntities().sendMessage(msg);
		}
		else
		{
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.TARGET, (short) 153);
			GameEngine.getEntities().sendMessage(msg);
		}
	}

	/**
	 * Specifies whether this dialog can be dismissed.
	 * @return Whether dialog is dismissable.
	 */
	protected boolean isDismissable()
	{
		return true;
	}

	/**
	 * Displays an alert with the specified text.
	 * @param message Message text.
	 */
	public final void showAlert(String message)
	{
		// The cast assumes the panel registered as PANEL_ALERT is an AlertPopup; otherwise it
		// throws ClassCastException.
		AlertPopup alert = (AlertPopup)screen.showPanel("PANEL_ALERT", PanelLayerType.FRONT);
		alert.setText(message);
	}

	/**
	 * Displays a confirmation dialog with the specified text.
	 * @param message Message text.
	 * @param callback Callback to invoke when confirmed.
	 */
	public final void showConfirm(String message, ConfirmCallback callback)
	{
		ConfirmPanel confirm = (ConfirmPanel)screen.showPanel("PANEL_CONFIRM", PanelLayerType.FRONT);
		confirm.setText(message);
		// A null callback is allowed; ConfirmPanel then skips it on OK.
		confirm.setCallback(callback);
	}

	/**
	 * Displays a multiple-choice dialog with the specified text.
	 * @param message Message text.
	 * @param callback Callback to invoke when choice made.
	 */
	public final void showChoice(String message, boolean noOnCancel, ChoiceCallback callback)
	{
		ChoicePanel choice = (ChoicePanel)screen.showPanel("PANEL_CHOICE", PanelLayerType.FRONT);
		choice.setText(message);
		choice.setCallback(callback);
		// The cancel button is hidden when noOnCancel is set.
		choice.setCancelVisible(!noOnCancel);
	}
}
