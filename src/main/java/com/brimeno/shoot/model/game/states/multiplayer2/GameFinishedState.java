/*
 * End-of-round state. On entry it records the start time, turns off the local display, and
 * broadcasts a full world update followed by a GAME_FINISHED state update. MultiplayerState keeps
 * the simulation running each tick. Once finishDelay has passed, a game type that allows respawn
 * starts the next round exactly once.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;

public final class GameFinishedState extends MultiplayerState
{
    /**
     * Added to startTime and compared with worldTime, so it must be in the same unit as the engine
     * timer.
     */
    private final static long finishDelay = 10000000000L;
    private long startTime;
    private boolean finished;

    @Override
    public final void onEnter()
    {
        super.onEnter();

        startTime = GameEngine.getTimer().getCurrentTime();

        // disable local display
        super.setDisplayEnabled(false);

        final GameWorldUpdate worldUpdate = ((ServerGame2)owner).getWorldUpdate(true);
        network.getServerController().broadcast(worldUpdate, true);

        // tell clients the game has finished
        final GameStateUpdate stateUpdate = new GameStateUpdate(GameStateType.GAME_FINISHED, (MultiplayerGame)this.owner);
        network.getServerController().broadcast(stateUpdate, true);

        finished = false;
    }

    @Override
    public final void updateState(final long worldTime, final float dt)
    {
        super.updateState(worldTime, dt);

        // If the game type does not allow respawn, finished stays false and this check repeats
        // every tick without further effect.
        if(!finished && worldTime > startTime + finishDelay)
        {
            if(gameType.allowsRespawn())
            {
                ((ServerGame2)owner).nextRound();

                // Latches so nextRound runs only once per entry into this state.
                finished = true;
            }
        }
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

        return super.handleMessage(msg);
    }
}
