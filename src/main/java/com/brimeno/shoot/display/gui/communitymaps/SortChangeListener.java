/*
 * Re-sorts the filtered maps with the newly chosen mode and returns to the first page.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class SortChangeListener implements ActionListener {
	private CommunityMapsPanel panel;

	SortChangeListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onAction(ActionEvent event) {
		panel.applyFilter();
		panel.showPage(0);
	}
}
