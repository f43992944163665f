/*
 * Non-selectable row for a player on a server, showing an account-type icon and then the pseudo in
 * a centered horizontal layout. Guest accounts get a GST prefix. The name is drawn in the
 * highlight color when the login model accepts the player's account id as a valid pseudo.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.model.ServerPlayer;
import com.brimeno.shoot.util.Color2;

public final class ServerPlayerItem extends ListItem {
    private ImageWidget icon;
    private TextWidget nameLabel;

    public ServerPlayerItem(ItemList list, ServerPlayer player) {
        // Built without a value, so the row gets no focus or click listeners and keeps full
        // highlight opacity.
        super(list);
        this.setSelectable(false);
        this.disable(false);
        RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
        layout.setPadding(5, 0);
        layout.setSpacing(0);
        layout.setCentered(true);
        this.setLayout(layout);
        this.setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.4F));
        this.icon = new ImageWidget(this);
        this.icon.setMaxSize(26, 0);
        this.icon.setPosition(0, 10);
        this.icon.setTexturePath(player.accountType.getIconTexture());
        // Guest names read " GST name" and others " name".
        String prefix = player.accountType == AccountType.GUEST?" GST ":" ";
        this.nameLabel = new TextWidget(this, prefix + player.pseudo);
        this.nameLabel.setMaxSize(204, 0);
        this.nameLabel.setAlign(TextAlign.LEFT);
        LoginModel login = GameSession.getLogin();
        String accountId = player.accountId;
        if(login.isValidPseudo(player.accountId)) {
            this.nameLabel.setTextColor(Color2.HIGHLIGHT);
        }

    }
}
