/*
 * Handles the answer to the replace question: the download starts either way, and the answer only
 * decides whether DownloadCallback removes the earlier versions after success.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.dialog.ChoiceCallback;
import com.brimeno.shoot.model.map.MapInfo2;

import java.util.List;

final class OverwriteConfirmListener implements ChoiceCallback {
	private MapInfo2 map;
	private MapListItem item;
	private List existingVersions;
	private CommunityMapsPanel panel;
	OverwriteConfirmListener(CommunityMapsPanel panel, MapInfo2 mapInfo,
							 MapListItem mapListItem, List list) {
		this.panel = panel;
		map = mapInfo;
		item = mapListItem;
		existingVersions = list;
	}
	@Override
	public final void onChoice(boolean confirmed) {
		this.panel.startDownload(this.map, this.item, confirmed,
				this.existingVersions);
	}
}
