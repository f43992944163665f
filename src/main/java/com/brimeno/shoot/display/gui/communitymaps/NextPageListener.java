/*
 * Moves forward by one page of eight maps; showPage shows this button only when a map exists past
 * the current page.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class NextPageListener implements ActionListener {
	private CommunityMapsPanel panel;
	NextPageListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onAction(ActionEvent event) {
		this.panel.showPage(
				this.panel.pageOffset + 8);
	}
}
