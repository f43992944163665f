/*
 * Key listener with empty handlers; subclasses may override onKey, but onTyped is final.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public class DefaultKeyListener extends KeyListener {

	@Override
	public void onKey(KeyEvent event) {
		
	}
	
	@Override
	public final void onTyped(){
		
	}
	 

}
