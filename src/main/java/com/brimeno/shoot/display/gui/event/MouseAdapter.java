/*
 * Mouse listener with all five callbacks empty; onPress, onRelease and onMouse may be overridden,
 * while onEnter and onExit are final.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public abstract class MouseAdapter extends MouseListener
{
	@Override
	public void onPress() {
		
	}

	@Override
	public void onRelease() {
		
	}

	@Override
	public void onMouse(MouseEvent event) {
		
	}

	@Override
	public final void onEnter() {
		
	}

	@Override
	public final void onExit() {
		
	}
}
