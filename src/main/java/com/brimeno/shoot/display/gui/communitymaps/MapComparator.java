/*
 * Orders the filtered maps according to the sort combo's value.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.model.map.MapInfo2;

import java.util.Comparator;

final class MapComparator implements Comparator {
	private int sortMode;
	private CommunityMapsPanel panel;
	MapComparator(CommunityMapsPanel communityMapsPanel, int sortMode) {
		this.sortMode = sortMode;
	}
	private int compareMaps(MapInfo2 first, MapInfo2 second) {
		switch (this.sortMode) {
			case 0:
				if (first.getLastUpdate() > second.getLastUpdate()) {
					return -1;
				}
				return 1;
			case 2:
				if (first.getDownloads() > second.getDownloads()) {
					return -1;
				}
				if (first.getDownloads() < second.getDownloads()) {
					return 1;
				}
				return 0;
			default:
				return first.getMapName().compareTo(second.getMapName());
		}
	}
	/**
	 * Mode 0 puts the most recently updated map first and mode 2 the most downloaded, and both
	 * return 0 on a tie. Any other mode, 1 from the combo, sorts by name ascending with
	 * String.compareTo, which is case-sensitive. Example in mode 2: 50 downloads against 10 gives
	 * -1, so the map with 50 is listed first.
	 */
	@Override
	public final int compare(Object o, Object o1) {
		MapInfo2 first = (MapInfo2)o;
		MapInfo2 second = (MapInfo2)o1;
		MapInfo2 left = first;
		MapComparator self = this;
		int result;
		switch (this.sortMode) {
			case 0:
				if (left.getLastUpdate() > second.getLastUpdate()) {
					result = -1;
					break;
				}
				if (left.getLastUpdate() < second.getLastUpdate()) {
					return 1;
				}
				return 0;
			case 2:
				if (left.getDownloads() > second.getDownloads()) {
					result = -1;
					break;
				}
				if (left.getDownloads() < second.getDownloads()) {
					result = 1;
					break;
				}
				return 0;
			default:
				result = left.getMapName().compareTo(second.getMapName());
				break;
		}
		return result;
	}
}
