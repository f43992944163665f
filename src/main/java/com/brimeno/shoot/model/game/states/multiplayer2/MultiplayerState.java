/*
 * Shared base for states that run the live game. On entry it caches the game's level and world,
 * then lets BaseState bind the game type. Every tick it advances the level, world and game type in
 * that order, then records each player's ping in the game stats. Messages a subclass does not
 * consume are offered to the game, then to the game type, then to State.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.world.World2;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;

import java.util.List;

public abstract class MultiplayerState extends BaseState
{
    protected GameplayScreen physics;
    private World2 world;

    @Override
    public void onEnter()
    {
        // Cached before super.onEnter, so subclasses that call super.onEnter first can use physics
        // and gameType in their own onEnter.
        physics = ((ServerGame2)owner).getLevel();
        world = ((ServerGame2)this.owner).getWorld();

        super.onEnter();
    }

    @Override
    public void updateState(final long worldTime, final float dt)
    {
        super.updateState(worldTime, dt);

        physics.updateState(worldTime, dt);

        world.updateState(worldTime, dt);

        gameType.updateState(worldTime, dt);

        updateStats();
    }

    private void updateStats()
    {
        final GameStats gameStats = ((ServerGame2)this.owner).getStats();
        // When the game has no stats object, no pings are recorded.
        if(gameStats != null)
        {
            // update all player connection stats
            final List<Player> players = ((ServerGame2)this.owner).getPlayers();
            for(int i = 0; i < players.size(); i++)
            {
                Player player = players.get(i);
                gameStats.setPing(player, network.getServerController().getClientPing(player.getClientId()));
            }
        }
    }

    @Override
    public boolean handleMessage(EntityMessage msg)
    {
        final short type = msg.type;

        // the game gets the message first, then the game type
        if(((ServerGame2)owner).handleGameMessage(msg))
        {
            return true;
        }

        // Null-checked because gameType is only set in onEnter.
        if(gameType != null && gameType.handleMessage(msg))
        {
            return true;
        }

        return super.handleMessage(msg);
    }

    protected final void sendLoadingWorld(final Player player)
    {
        final GameStateUpdate stateUpdate = new GameStateUpdate(GameStateType.LOADING_WORLD, (MultiplayerGame)owner);
        // Addressed to this one client only, telling it the state is LOADING_WORLD.
        stateUpdate.dstClientId = player.getClientId();
        network.getServerController().send(stateUpdate);
    }
}
