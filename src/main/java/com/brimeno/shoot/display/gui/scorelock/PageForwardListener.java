/*
 * Moves the chooser forward one page of eight maps; its button is shown only while maps remain
 * past the current page.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PageForwardListener implements ActionListener
{
	private ScoreMapChooser parent;
	
	PageForwardListener(ScoreMapChooser parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		this.parent.showPage(this.parent.currentPage + 8);
	}
}
