/*
 * Waiting state that forwards logins and logouts to the ServerGame2 while leaving those messages
 * unconsumed. It sends a scene message when told the game is moving to LOADING_WORLD.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.messages.login.PlayerLogout;

public final class ConnectingState extends BaseState
{
    /**
     * Replaces BaseState.onEnter with nothing, so gameType stays unset and the game type is not
     * told about this state.
     */
    @Override
    public final void onEnter()
    {
    }

    @Override
    public final boolean handleMessage(final EntityMessage msg)
    {
        final short type = msg.type;
        switch(type)
        {
            case 11:
            {
                // Type 11 carries the target GameStateType in extraInfo.
                final GameStateType stateType = (GameStateType)msg.extraInfo;
                checkLoadingWorld(stateType);
                return true;
            }
            case 58:
            {
                final PlayerLogin playerLogin = (PlayerLogin)msg.extraInfo;
                handleLogin(playerLogin);
                return false;   // not consumed
            }
            case 60:
            {
                final PlayerLogout logout = (PlayerLogout)msg.extraInfo;
                handleLogout(logout);
                return false; // not consumed
            }
        }

        return false;
    }

    private void handleLogout(final PlayerLogout logout)
    {
        ((ServerGame2)owner).handleLogout(logout);
    }

    private void handleLogin(final PlayerLogin login)
    {
        ((ServerGame2)owner).handleLogin(login);
    }

    /**
     * Only LOADING_WORLD has an effect; any other state type is ignored, and a null one throws
     * NullPointerException from the enum switch.
     */
    private void checkLoadingWorld(final GameStateType stateType)
    {
        switch(stateType)
        {
            case LOADING_WORLD:
                // switch scene unless the game is already loading the world
                if(((ServerGame2)this.owner).getState2() != GameStateType.LOADING_WORLD)
                {
                    SceneManager.sendMessage(new SceneMessage(101));
                }
                break;
        }
    }
}
