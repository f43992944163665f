/*
 * Moves back by one page of eight maps; showPage hides this button at offset 0.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PrevPageListener implements ActionListener {
	private CommunityMapsPanel panel;
	PrevPageListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onAction(ActionEvent event) {
		this.panel
				.showPage(this.panel.pageOffset - 8);
	}
}
