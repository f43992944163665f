/*
 * Base for the multiplayer states of a game whose owner is a ServerGame2. On entry it binds the
 * game type and tells it which state is now active. It also gives subclasses the network manager
 * and thin wrappers around GameEvents for the display flag and chat. Exit and per-tick updates do
 * nothing here, and exit cannot be overridden.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.state.State;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.model.game.states.GameEvents;

public abstract class BaseState extends State
{
    /**
     * Set only in onEnter, so it stays null in a subclass whose onEnter does not call this one.
     */
    protected BaseGameType gameType;
    protected NetManager network = GameSession.getNetwork();

    @Override
    public void onEnter()
    {
        gameType = ((ServerGame2)owner).getGameType();
        gameType.setState((GameStateType)getType());
    }

    @Override
    public final void onExit()
    {
    }

    @Override
    public void updateState(final long worldTime, final float dt)
    {
    }

    protected final void setDisplayEnabled(boolean enabled)
    {
        GameEvents.setLocalPlayerFlag((Game)owner, enabled);
    }

    protected static void showChatMessage(final ChatMessage message)
    {
        GameEvents.broadcastChat(message);
    }

    protected static void postChatMessage(final ChatMessage chatMessage)
    {
        GameEvents.onChatMessage(chatMessage);
    }
}
