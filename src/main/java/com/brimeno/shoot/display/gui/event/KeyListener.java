/*
 * Key listener base whose onKey and onTyped do nothing unless overridden.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public class KeyListener{
	public void onKey(KeyEvent event) {
		
	}
	
	public void onTyped(){
		
	}
}
