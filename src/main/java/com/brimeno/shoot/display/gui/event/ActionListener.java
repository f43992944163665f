/*
 * Action callback; the dialog key handlers call it with a null event.
 */
package com.brimeno.shoot.display.gui.event;

public interface ActionListener {
	public void onAction(ActionEvent event);
}
