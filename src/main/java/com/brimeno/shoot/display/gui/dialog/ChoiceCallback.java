/*
 * Callback that receives the answer picked in a choice panel: true for yes, false for no.
 */
package com.brimeno.shoot.display.gui.dialog;

public interface ChoiceCallback
{
	public void onChoice(boolean yes);
}
