/*
 * Interface pairing an onShow and an onHide callback, both taking no arguments.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public interface LifecycleListener {
	public void onShow();
	public void onHide();
}
