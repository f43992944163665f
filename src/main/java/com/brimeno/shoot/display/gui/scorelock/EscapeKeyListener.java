/*
 * Key listener for the map chooser that, on key code 1, switches the screen to SOLO_MENU and
 * requests the selection sound; every other key is ignored.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeKeyListener extends KeyListener
{
	private ScoreMapChooser parent;
	
	EscapeKeyListener(ScoreMapChooser parent)
	{
		this.parent = parent;
	}

	@Override
	public void onKey(KeyEvent e)
	{
		// escape key
		if (e.keyCode == 1)
		{
			parent.screen.showScreen("SOLO_MENU");
			parent.screen.requestSelectSound();
		}
	}
}
