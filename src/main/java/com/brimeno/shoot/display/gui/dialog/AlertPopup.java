/*
 * Info popup with an OK button and an INFO title; close passes the stored message to the screen's
 * showPanel on the front layer and then clears it.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

@SuppressWarnings("unused")
public final class AlertPopup extends TitledPanel
{
	private static String NAME = "PANEL_ALERT";
	String message;
	
	public AlertPopup(BaseMenu screen) {
		super(screen, NAME);
	}

	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.buildLayout(parent);
		addButton("OK", new ComboItems(this), true, true);
		setTitle("INFO");
	}
	
	private void setMessage(String message){
		this.message = message;
	}
	
	void close(){
		screen.showPanel(message, PanelLayerType.FRONT);
		// Cleared so a later close without a new message passes null.
		message = null;
	}

}
