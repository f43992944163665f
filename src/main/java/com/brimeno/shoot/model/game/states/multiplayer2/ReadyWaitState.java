/*
 * Pre-round waiting state. On entry it starts the level, disables local control, resets every
 * player, broadcasts the game elements and schedules a type 8 message that forces the start. Each
 * tick it keeps the simulation running. Once a deadline has passed, it moves the machine to
 * GAME_PLAYING when every player is spawned or the start has been forced. Ready messages mark
 * players as spawned when their party id matches the game's.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.util.IntervalTimer;

import java.util.List;

public final class ReadyWaitState extends MultiplayerState
{
    /**
     * Paces the readiness check; it is ticked only while the level is ready, because the
     * conditions short-circuit in order.
     */
    private IntervalTimer tickTimer;
    /**
     * Engine time at entry plus 5000000000L, compared against worldTime, so both must share a
     * unit.
     */
    private long deadline;
    /**
     * Cleared on entry and set when the type 8 message scheduled there arrives.
     */
    private boolean forceStart;

    @Override
    public final void onEnter()
    {
        super.onEnter();

        physics.start();

        GameEvents.updatePlayerStates((Game)owner);

        forceStart = false;

        tickTimer = new IntervalTimer(4.0f, 0);

        // once delivered, this message forces the start of the game
        final EntityMessage timeoutMsg = GameEngine.getEntities().createMessage(0L, EntityRegistry.GAME_ENTITY, (short)8);
        // Delayed by 10000 on the entity queue; until it arrives, the start depends only on every
        // player being spawned.
        GameEngine.getEntities().sendMessage(timeoutMsg, 10000);

        this.deadline = GameEngine.getTimer().getCurrentTime() + 5000000000L;

        final ControllablePlayer localPlayer = ((ServerGame2)owner).getLocalPlayer();
        if(localPlayer != null)
        {
            localPlayer.setControlEnabled(false);
        }

        // reset all players
        final List<Player> players = ((ServerGame2)this.owner).getPlayers();
        for(Player player : players)
        {
            player.reset(true);
        }

        // send the game elements to the clients
        final GameElementsUpdate elementsUpdate = ((ServerGame2)owner).getElementsUpdate();
        network.getServerController().broadcast(elementsUpdate, true);
    }

    @Override
    public final void updateState(final long worldTime, final float dt)
    {
        super.updateState(worldTime, dt);

        // wait at least until the deadline, then until all players are ready
        if(worldTime > this.deadline)
        {
            // All three conditions must hold before readiness is looked at, so forceStart alone
            // does not start the game while the level is not ready or the game type disallows
            // respawn.
            if(physics.getLevel().isReady()
            && tickTimer.tick(worldTime)
            && gameType.allowsRespawn() )
            {
                // Starts true, so an empty player list counts as all ready. The loop checks every
                // player without stopping early, e.g. three players with one unspawned give false.
                boolean allReady = true;

                final List<Player> players = ((ServerGame2)this.owner).getPlayers();
                for(int i = 0; i < players.size(); i++)
                {
                    final Player player = players.get(i);
                    allReady &= player.isSpawned();
                }

                // start when all players are spawned, or when the start was forced
                if(allReady || forceStart)
                {
                    machine.changeTo(GameStateType.GAME_PLAYING);
                }
            }
        }
    }

    @Override
    public final boolean handleMessage(final EntityMessage msg)
    {
        final short type = msg.type;
        switch(type)
        {
            case 8:
            {
                forceStart = true;
                return true;
            }
            case 55:
            {
                // consider player spawned if he sent this...
                final PlayerReady playerReady = (PlayerReady)msg.extraInfo;
                checkPlayerReady(playerReady);
                return true;
            }
            case 10:
            {
                final ChatMessage chatMessage = (ChatMessage)msg.extraInfo;
                GameEvents.onChatMessage(chatMessage);
                return true;
            }
        }

        return super.handleMessage(msg);
    }

    private void checkPlayerReady(final PlayerReady playerReady)
    {
        final Player player = ((ServerGame2)this.owner).getPlayerById(playerReady.clientId);
        // Unknown client ids are ignored, and unlike GamePlayingState no respawn is scheduled
        // here; the player is only marked spawned.
        if(player != null)
        {
            if(playerReady.partyId == ((ServerGame2)this.owner).getPartyId())
            {
                player.setSpawned(true);
            }
            else
            {
                // party is different, tell player to load world
                sendLoadingWorld(player);
            }
        }
    }

}
