/*
 * Orders server descriptions by ascending ping; equal pings compare as zero, so Collections.sort,
 * being stable, keeps their order from the stored list.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.network.model.ServerDescription;

import java.util.Comparator;

final class PingComparator implements Comparator {
	private ServerListPanel panel;

	PingComparator(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		ServerDescription i1 = (ServerDescription) o1;
		ServerDescription i2 = (ServerDescription) o2;

		int score = 0;

		// For example, a server at ping 40 against one at 120 scores -1 and sorts first.
		if (i1.ping < i2.ping) {
			score = -1;
		}
		else if (i1.ping > i2.ping) {
			score = 1;
		}

		return score;
	}
}
