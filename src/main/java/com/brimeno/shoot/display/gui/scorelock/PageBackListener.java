/*
 * Moves the chooser back one page of eight maps; the button holding it is visible only when the
 * current page is above 0.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PageBackListener implements ActionListener
{
	private ScoreMapChooser parent;
	
	PageBackListener(ScoreMapChooser parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		this.parent.showPage(this.parent.currentPage - 8);
	}
}
