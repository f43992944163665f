/*
 * Set by startDownload as the downloading panel's completion listener, so when that panel fires
 * it, the community panel's current download is cancelled through NetThread.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.network.http.NetThread;

final class CancelDownloadListener2 implements ActionListener {
	private CommunityMapsPanel panel;

	CancelDownloadListener2(CommunityMapsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		GameSession.getNetwork().getThread();
		NetThread.cancel(panel.currentDownload);
	}
}
