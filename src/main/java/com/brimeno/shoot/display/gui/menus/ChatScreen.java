/*
 * Builds a menu holding only the in-game chat widget and hands itself to the game's game type as
 * its HUD. The game and its game type are captured once, in the constructor, and buildLayout
 * relies on that game type. getMainPanel opens the panel whose name was last stored through
 * setPendingPanel, as a popup.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.ingame.IngameChatWidget;

public final class ChatScreen extends BaseMenu implements PanelManager {
    private Game game;
    private BaseGameType gameType;

    /**
     * Null until setPendingPanel is called; getMainPanel passes it unchanged to getPanel with
     * popup set to true.
     */
    private String pendingPanel;

    public ChatScreen(Game game) {
        this.game = game;
        this.gameType = game.getGameType();
        this.pendingPanel = null;
    }

    @Override
    protected final void buildLayout() {
        this.addWidget(new IngameChatWidget(this));
        this.gameType.setHud(this);

        this.pack();
        current = this;
    }

    @Override
    public final MenuScreen getMainPanel() {
        return this.getPanel(this.pendingPanel, true);
    }

    public final void showChatPanel() {
        this.showScreen("INGAME_CHAT");
    }

    @Override
    public final void setPendingPanel(String panelName) {
        this.pendingPanel = panelName;
    }

    public final BaseGameType getGameType() {
        return this.gameType;
    }

    public final Game getGame() {
        return this.game;
    }
}
