/*
 * Receives the filter chosen in the filter dialog, stores it on the panel, adds an asterisk to the
 * button while filtering is active and rebuilds the list.
 */
package com.brimeno.shoot.display.gui.multiplayer;

final class FilterSelectCallback implements FilterListener {
	private FilterButtonListener owner;

	FilterSelectCallback(FilterButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFilterChanged(ServerFilter filter) {
		owner.panel.filter = filter;
		if (owner.panel.filter.isFiltering()) {
			owner.panel.filterButton.setText("FILTER *");
		}
		else {
			owner.panel.filterButton.setText("FILTER");
		}
		// Null makes the panel re-filter its stored servers instead of replacing them.
		owner.panel.refreshServerList(null);
	}
}
