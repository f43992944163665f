/*
 * Callback that receives the MapFilter built when Apply is pressed.
 */
package com.brimeno.shoot.display.gui.communitymaps;

public interface FilterListener {
	
	void accept(MapFilter filter);
	
}
