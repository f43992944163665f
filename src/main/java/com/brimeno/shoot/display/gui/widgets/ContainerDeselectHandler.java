/*
 * Clears the screen's focus whenever the owning WidgetContainer is clicked; every container
 * registers one of these in its constructor.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ContainerDeselectHandler implements ActionListener {
	private WidgetContainer owner;
	
	ContainerDeselectHandler(WidgetContainer parent) {
		this.owner = parent;
	}
	
	@Override
	public final void onAction(ActionEvent actionEvent) {
		this.owner.screen.setFocus(null);
	}
}
