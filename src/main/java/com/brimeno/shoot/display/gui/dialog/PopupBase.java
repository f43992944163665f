/*
 * Base for dialog popups: buildLayout creates a centered message window containing a message
 * label, a vertical content panel for subclasses, a blank spacer row and a horizontal button
 * panel, then attaches a key listener. addButton adds a styled label to the button panel and can
 * record its listener as the OK target, the cancel target or both. PopupKeyListener reads those
 * fields to map Enter and Escape onto them. Subclasses must call super.buildLayout first, since
 * the other helpers use the panels it creates.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.MessageDialog;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.FadeButton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused", "rawtypes" })
public abstract class PopupBase extends MenuScreen {
	private MessageDialog window;
	private WidgetContainer contentPanel;
	private WidgetContainer buttonPanel;
	// Only the last button added with isOk or isCancel set is kept here; earlier buttons still
	// respond to clicks.
	ActionListener okListener;
	ActionListener cancelListener;
	private List buttons = new ArrayList();

	protected TextWidget messageLabel;

	public PopupBase(BaseMenu screen, String name) {
		super(screen, name);
	}

	// The cast holds because buildLayout gives the button panel a RowLayout; calling this before
	// buildLayout fails on a null panel.
	protected final void setButtonSpacing(int spacing) {
		((RowLayout) this.buttonPanel.getLayout()).setSpacing(spacing);
	}

	@Override
	public void buildLayout(WidgetContainer parent) {
		window = new MessageDialog(parent, "ALERT");
		this.window.setMaxSize(600, 0);
		this.window.setPosition(640, 300);
		this.window.setAlign(WidgetAlign.CENTER);
		this.window.getRowLayout().setCentered(true);		
		messageLabel = new TextWidget(window, "");

		this.contentPanel = new WidgetContainer(window);
		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL).setCentered(true).enableStretch(true);
		this.contentPanel.setLayout(layout);

		new TextWidget(window, "");
		this.window.pack();

		this.buttonPanel = new WidgetContainer(window);
		RowLayout layout1 = new RowLayout(RowLayoutType.HORIZONTAL).setCentered(true);
		this.buttonPanel.setLayout(layout1);
		this.window.pack();
		addKeyListener(new PopupKeyListener(this));
	}

	public final WidgetContainer getContentPanel() {
		return contentPanel;
	}

	protected final void setTitle(String name) {
		this.window.setTitle(name);
	}

	private void fireOk() {
		if (okListener != null){
			okListener.onAction(null);
		}
	}

	private void fireCancel() {
		if (cancelListener != null) {
			cancelListener.onAction(null);
		}
	}

	protected final FadeButton addButton(String text,
			ActionListener listener, boolean isOk, boolean isCancel) {
		// A listener passed with both flags true answers Enter, Escape and its own click.
		if (isOk){
			this.okListener = listener;
		}
		if (isCancel) {
			this.cancelListener = listener;
		}
		Label2 button = new Label2(buttonPanel, text);
		button.applyDefaultStyle();
		button.setMaxSize(150, 0);
		button.addClickListener(listener);
		buttons.add(button);
		return button;
	}
}
