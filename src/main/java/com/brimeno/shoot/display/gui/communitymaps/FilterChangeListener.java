/*
 * Applies a filter from the filter panel, redraws from page 0, and adds an asterisk to the button
 * when the filter differs from its defaults.
 */
package com.brimeno.shoot.display.gui.communitymaps;

final class FilterChangeListener implements FilterListener {
	private FilterButtonListener owner;
	FilterChangeListener(FilterButtonListener listener) {
		this.owner = listener;
	}
	@Override
	public final void accept(MapFilter filter) {
		owner.panel.mapFilter = filter;
		MapFilter copy = filter;
		// The defaults are any level type, 2 to 16 players, and empty map and owner names.
		if ((filter.levelType != null || copy.minPlayers != 2 || copy.maxPlayers != 16 || !copy.mapName.isEmpty() || !copy.ownerName.isEmpty())) {
			owner.panel.filterButton.setText("FILTER LIST *");
		} else {
			owner.panel.filterButton.setText("FILTER LIST");
		}

		owner.panel.applyFilter();
		owner.panel.showPage(0);
	}
}
