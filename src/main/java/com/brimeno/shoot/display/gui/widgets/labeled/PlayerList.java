/*
 * Rebuilds the player list from a game. It clears the list and creates one PlayerItem per player,
 * with edit and kick rights derived from the admin flag. It then sorts rows by team and name and
 * renumbers them so the stripes match the sorted order.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;

import java.util.List;

public final class PlayerList extends ItemList {
    public PlayerList(WidgetContainer parent, String titleText) {
        super(parent, titleText);
    }

    public final void populate(Game game, boolean isAdmin, boolean ignored) {
        this.clear();
        List<Player> players = game.getPlayers();

        for(int i = 0; i < players.size(); ++i) {
            Player curr = (Player)players.get(i);
            boolean isRemote = curr.isRemote();
            // Admins may edit any row and kick only remote players; other users may edit only
            // their own row.
            boolean canEdit = isAdmin || curr == game.getLocalPlayer();
            boolean canKick = isAdmin && isRemote;
            PlayerItem player = new PlayerItem(this, curr, canEdit, canKick);
        }

        this.sort(new PlayerComparator(this));
        this.reindexItems();
        this.screen.refresh(true);
    }

    @Override
    public final void drawBackground() {
        super.drawBackground();
    }
}
