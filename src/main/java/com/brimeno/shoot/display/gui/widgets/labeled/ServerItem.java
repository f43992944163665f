/*
 * Selectable row describing one game server in a horizontal layout. It holds a lock icon and
 * fixed-width text cells for name, player counts, game mode, map and ping. The row's value is the
 * ServerDescription, and construction fills the cells from it. Each frame the row refills them
 * whenever the description's changed flag is set. It then clears the flag so the refresh runs once
 * per change.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.util.font.Font;

public final class ServerItem extends ListItem {
    private ImageWidget passwordIcon;

    private TextWidget nameLabel;
    private TextWidget playersLabel;
    private TextWidget mapLabel;
    private TextWidget modeLabel;
    private TextWidget pingLabel;

    public ServerItem(ItemList list, ServerDescription description) {
        super(list, description);
        this.setSelectable(true);
        RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
        layout.setPadding(5, 0);
        layout.setSpacing(5);
        this.setLayout(layout);
        this.setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.4F));
        this.passwordIcon = new ImageWidget(this);
        this.passwordIcon.setTexturePath("/textures/core/server-locked.png");
        this.nameLabel = new TextWidget(this, "");
        this.nameLabel.setMaxSize(340, 0);
        this.playersLabel = new TextWidget(this, "");
        this.playersLabel.setMaxSize(130, 0);
        this.modeLabel = new TextWidget(this, "");
        this.modeLabel.setMaxSize(210, 0);
        this.mapLabel = new TextWidget(this, "");
        this.mapLabel.setMaxSize(210, 0);
        this.pingLabel = new TextWidget(this, "");
        this.pingLabel.setMaxSize(50, 0);
        this.refresh(description);
    }

    private void setLabelFont(Font font) {
        this.nameLabel.setFont(font);
        this.playersLabel.setFont(font);
        this.mapLabel.setFont(font);
        this.modeLabel.setFont(font);
        this.pingLabel.setFont(font);
    }

    private void refresh(ServerDescription description) {
        // The lock icon shows only for servers that need a password.
        this.passwordIcon.setVisible(description.needPassword);
        // Falls back to the address when the server has no name.
        if(description.serverName != null) {
            this.nameLabel.setText(description.serverName);
        } else {
            this.nameLabel.setText(description.ipAddress);
        }

        // A negative player count blanks the cell; otherwise, for example, 3 of 8 humans and 2
        // bots reads "3/8 H  2 B".
        if(description.nbPlayers >= 0) {
            String text = "" + description.nbPlayers + "/" + description.nbPlayersMax + " H";
            if(description.nbBots > 0) {
                text += "  " + description.nbBots + " B";
            }

            this.playersLabel.setText(text);
        } else {
            this.playersLabel.setText("");
        }

        if(description.gameType != null) {
            this.modeLabel.setText(description.gameType.getLabel());
        } else {
            this.modeLabel.setText("");
        }

        // An empty map name is treated like null and blanks the cell.
        if(description.currentMap != null && !description.currentMap.isEmpty()) {
            this.mapLabel.setText(description.currentMap);
        } else {
            this.mapLabel.setText("");
        }

        // A negative ping leaves the previous ping text in place, whereas the other cells are
        // blanked.
        if(description.ping >= 0) {
            this.pingLabel.setText(String.valueOf(description.ping));
        }

        // Clearing the flag here stops updateState from refreshing again until the description is
        // marked changed once more.
        description.changed = false;
    }

    public final ServerDescription getServerDescription() {
        return (ServerDescription)super.getValue();
    }

    @Override
    public final void updateState(long time, float delta) {
        super.updateState(time, delta);
        // Polled every frame, so changes made elsewhere to the shared description appear on the
        // next update.
        if(this.getServerDescription().changed) {
            ServerDescription desc = this.getServerDescription();
            this.refresh(desc);
        }

    }

    @Override
    public final Object getValue() {
        ServerItem self = this;
        return (ServerDescription)super.getValue();
    }
}
