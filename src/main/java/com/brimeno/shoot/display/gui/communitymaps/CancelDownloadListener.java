/*
 * Cancel button for the download popup: it forwards to the panel's completion listener with a null
 * event, so that listener must not depend on the event.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CancelDownloadListener implements ActionListener {

	private DownloadingPanel panel;
	
	CancelDownloadListener(DownloadingPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAction(ActionEvent event) {
		if (panel.completionListener != null)
			panel.completionListener.onAction(null);
	}

}
