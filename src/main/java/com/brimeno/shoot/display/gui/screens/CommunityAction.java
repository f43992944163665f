/*
 * Listener attached to the main menu's community entry; it keeps no reference to the screen passed
 * in.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CommunityAction implements ActionListener{
	CommunityAction(MainScreen mainScreen) {
		
	}

	@Override
	public final void onAction(ActionEvent e) {
		
	}
	
}
