/*
 * Header row of the player stats list. It is created with null stats, and its setStats writes
 * fixed column captions instead of player values.
 */
package com.brimeno.shoot.model.game.type.teamdeathmatch;

import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.model.game.stats.PlayerStats;

public final class HeaderStatsRow extends PlayerStatsRow
{

    public HeaderStatsRow(ItemList parent)
    {
        super(parent, null, true);
    }

    /**
     * Also runs from the superclass constructor, after the labels exist.
     */
    @Override
    public final void setStats(PlayerStats stats, boolean highlight)
    {
        this.nameLabel.setText("");
        this.scoreLabel.setText("score");
        this.killDeathLabel.setText("K / D");
        if(pingLabel != null)
            pingLabel.setText("ping");
    }

}
