/*
 * Info button handler for one map card: it passes the card's map and the card itself to its
 * CommunityMapsPanel's selectMap.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class MapItemClickListener implements ActionListener {

	private MapListItem item;
	
	MapItemClickListener(MapListItem item) {
		this.item = item;
	}
	
	@Override
	public void onAction(ActionEvent event) {
		item.panel.selectMap(item.map, item);
	}

}
