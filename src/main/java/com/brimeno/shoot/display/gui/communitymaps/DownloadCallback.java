/*
 * Receives the result of a map download, closes the front downloading panel, and on success marks
 * the item as downloaded and, when asked to replace, removes the earlier versions from the
 * registry.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.model.login.chain.EventSink;
import com.brimeno.shoot.model.map.MapRegistry;

import java.util.List;

final class DownloadCallback extends EventSink {
	private MapListItem item;
	private boolean replaceExisting;
	private List existingVersions;
	private CommunityMapsPanel panel;
	DownloadCallback(CommunityMapsPanel panel, MapListItem mapListItem,
					 boolean flag, List list) {
		this.panel = panel;
		item = mapListItem;
		replaceExisting = flag;
		existingVersions = list;
	}
	@Override
	public final void sendInfo(boolean success, String message) {
		this.panel.screen.showPanel((String)null, PanelLayerType.FRONT);
		if (success) {
			item.refreshDownloadedState();
			if (replaceExisting) {
				CommunityMapsPanel localPanel = this.panel;
				List existing = this.existingVersions;

				for(int i = 0; i < existing.size(); ++i) {
					MapRegistry registry = MapRegistry.getInstance();
					registry.removeMap(registry.findAnyById((String)existing.get(i)));
				}
			}
		} else if (!this.panel.currentDownload.cancelled) {
			this.panel.showAlert(
					new StringBuilder().append("The download failed\n")
							.append(message).toString());
		}

		// Cleared in every case, so selectMap can start another download.
		this.panel.currentDownload = null;
	}
}
