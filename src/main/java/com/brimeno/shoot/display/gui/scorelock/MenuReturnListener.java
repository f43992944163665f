/*
 * Action for the chooser's BACK button: it switches the screen to SOLO_MENU and, unlike the escape
 * key path, requests no selection sound.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class MenuReturnListener implements ActionListener
{
	private ScoreMapChooser parent;
	
	MenuReturnListener(ScoreMapChooser parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		parent.screen.showScreen("SOLO_MENU");
	}
}
