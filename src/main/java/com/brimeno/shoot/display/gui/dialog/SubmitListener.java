/*
 * Callback receiving text a popup submits, such as a typed password.
 */
package com.brimeno.shoot.display.gui.dialog;

public interface SubmitListener {
	public void onSubmit(String value);
}
