/*
 * Mouse listener base with empty press, release, event, enter and exit callbacks to override.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public abstract class MouseListener 
{
	
	public MouseListener() {
		super();
	}

	public void onPress() {
		
	}

	public void onRelease() {
		
	}

	public void onMouse(MouseEvent event) {
		
	}

	public void onEnter() {
		
	}

	public void onExit() {
		
	}
}
