/*
 * Callback run when the user presses OK in a confirm panel.
 */
package com.brimeno.shoot.display.gui.dialog;

public interface ConfirmCallback
{
	public void onConfirm();
}
