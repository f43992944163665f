/*
 * Title row of the score list: it reuses the stats row columns but fills them with fixed headings
 * instead of player values.
 */
package com.brimeno.shoot.model.game.type.deathmatch;

import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.model.game.stats.PlayerStats;

public final class HeaderRow extends PlayerStatsRow {

	public HeaderRow(ItemList root) {
		// The base constructor's setStats(null, ...) call dispatches to the override below, so the
		// titles are set during construction and the row is never hidden.
		super(root, null, true);
	}

	@Override
	public final void setStats(PlayerStats playerStats, boolean isLocal) {
		// personnaliser l'en-tete...
		this.nameLabel.setText("");
		this.killsLabel.setText("kills");
		this.deathsLabel.setText("deaths");
		this.shootsLabel.setText("shoots");
		this.hitsLabel.setText("hits");
		this.accuracyLabel.setText("acc.");
		if (this.pingLabel != null) {
			this.pingLabel.setText("ping");
		}
	}

}
