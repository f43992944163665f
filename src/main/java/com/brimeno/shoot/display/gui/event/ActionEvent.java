/*
 * Action event adding a handled flag to the base widget and consumed fields.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public final class ActionEvent extends Event2 {
	public boolean handled;
}
