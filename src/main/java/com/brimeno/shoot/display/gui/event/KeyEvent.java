/*
 * Key event carrying the key code, the typed character and a pressed flag.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public final class KeyEvent extends Event2 {
	public int keyCode;
	public char character;
	public boolean pressed;
}
