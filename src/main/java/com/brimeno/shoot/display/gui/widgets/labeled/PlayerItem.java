/*
 * Row for one player in a game. The label is the player's pseudo, with a level suffix for remote
 * players, and is drawn in the local-player color for the local player. A player in a team gets a
 * 24 px colored marker in front of the name, clickable to request a team change when editing is
 * allowed. Rows with kick rights get a cross button. The label width shrinks to leave room for the
 * marker, and rows are striped by index.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.ImagePanel;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.util.Color2;

public final class PlayerItem extends LabeledText {
    protected Player player;

    public PlayerItem(ItemList list, Player player, boolean canEdit, boolean canKick) {
        super(list, getPlayerLabel(player), player);
        this.disable(false);
        this.player = player;
        Color2 color;
        if(this.player.getTeamId() > 0) {
            Label2 x = new Label2(this, "");
            x.setMaxSize(24, 24);
            // move the team marker in front of the name
            this.removeChild(x);
            this.insertChild(x, 0);
            // Team ids start at 1, so id 1 uses teamColors[0]; ids of 0 or below take the branch
            // without a marker.
            color = TeamDeathmatchType.teamColors[this.player.getTeamId() - 1];
            x.setBorderColor(color);
            if(canEdit) {
                x.setDisabled(false);
                x.setRestOpacity(0.8F);
                x.addClickListener(new ChangeTeamListener(this));
            } else {
                x.setDisabled(true);
                x.setRestOpacity(0.5F);
                x.setBorderWidth(0.0F);
            }

            // The label gets 230 px instead of 259 to make room for the 24 px marker.
            this.label.setMaxSize(230, 0);
        } else {
            this.label.setMaxSize(259, 0);
        }

        // Compared by reference with the current game's local player.
        if(this.player == Game.current.getLocalPlayer()) {
            color = Color2.LOCAL_PLAYER_COLOR;
            this.label.setTextColor(color);
        }

        if(canKick) {
            FadeButton kickButton = new ImagePanel(this, "/textures/core/widgets/ico_cross.png");
            kickButton.setMaxSize(24, 24);
            kickButton.addClickListener(new KickListener(this));
        }

    }

    @Override
    public final void setIndex(int index) {
        super.setIndex(index);
        // Odd indexes get base alpha 0.03 and even ones 0, giving alternating stripes.
        this.setBaseAlpha(index % 2 == 0? 0.0F: 0.03F);
    }

    private static String getPlayerLabel(Player player) {
        String label = player.getPseudo();
        if(player.isRemote()) {
            BotPlayer bot = (BotPlayer)player;
            label = label + " (" + bot.getLevel().getLabel() + ")";
        }

        return label;
    }

    @Override
    public final void drawBorder() {
        super.drawBorder();
    }

    private boolean isSamePlayer(Player other) {
        return other == this.player;
    }

    public final Player getPlayer() {
        return this.player;
    }
}
