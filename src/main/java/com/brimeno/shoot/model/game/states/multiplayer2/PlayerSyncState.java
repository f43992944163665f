/*
 * Message handler that consumes nothing in server mode. Otherwise it shows chat, applies player
 * updates to the game, and broadcasts a PLAYER_UPDATE message to the menus for logins, logouts and
 * updates.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;

public final class PlayerSyncState extends BaseState
{
    @Override
    public final boolean handleMessage(final EntityMessage msg)
    {
        if(!GameEngine.isServerMode())
        {
            final short type = msg.type;
            switch(type)
            {
                // Chat here goes through broadcastChat, not onChatMessage as in the other states.
                case 10:
                {
                    final ChatMessage chatMessage = (ChatMessage)msg.extraInfo;
                    GameEvents.broadcastChat(chatMessage);
                    return true;
                }
                // Types 58 and 60 carry no data used here; they only trigger the menu message.
                case 58:
                {
                    BaseMenu.broadcastMessage(new Message("PLAYER_UPDATE"));
                    return true;
                }
                case 60:
                {
                    BaseMenu.broadcastMessage(new Message("PLAYER_UPDATE"));
                    return true;
                }
                case 54:
                {
                    // The game's player is updated before the menus are notified, so the
                    // notification follows the change.
                    final PlayerUpdate playerUpdate = (PlayerUpdate)msg.extraInfo;
                    ((ServerGame2)owner).updatePlayer(playerUpdate.player);
                    BaseMenu.broadcastMessage(new Message("PLAYER_UPDATE"));
                    return true;
                }
            }
        }

        return false;
    }
}
