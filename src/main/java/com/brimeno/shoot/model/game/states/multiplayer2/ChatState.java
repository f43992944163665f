/*
 * Minimal state that runs no simulation: each tick it checks for a failed map load through
 * GameEvents, and it consumes type 10 messages carrying a ChatMessage.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.network.messages.game.ChatMessage;

public final class ChatState extends BaseState
{
    @Override
    public final void updateState(final long worldTime, final float dt)
    {
        super.updateState(worldTime, dt);

        GameEvents.handleMapLoadFailure((Game)owner);
    }

    @Override
    public final boolean handleMessage(final EntityMessage msg)
    {
        final short type = msg.type;
        switch(type)
        {
            case 10:
            {
                final ChatMessage chatMessage = (ChatMessage)msg.extraInfo;
                GameEvents.onChatMessage(chatMessage);
                return true;
            }
        }

        // Any other type is reported unconsumed, and unlike the MultiplayerState subclasses
        // nothing is delegated further.
        return false;
    }
}
