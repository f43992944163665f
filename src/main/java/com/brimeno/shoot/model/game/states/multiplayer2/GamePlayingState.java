/*
 * Main in-game server state. After MultiplayerState advances the level, world and game type each
 * tick, it broadcasts player positions and states at the configured net rate and sends stats on a
 * separate timer. Incoming messages are applied to the game by type: player updates, forces,
 * deaths, entity messages, world updates and chat. Anything unhandled falls through to the game
 * and then the game type. A ready message schedules a delayed type 14 message, and handling that
 * message respawns the player and resends the full game state to that client.
 */
package com.brimeno.shoot.model.game.states.multiplayer2;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStatsUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;
import com.brimeno.shoot.util.IntervalTimer;

public final class GamePlayingState extends MultiplayerState
{
    /**
     * Paced by the net rate from the server config and created on each entry, so updateState must
     * not run before onEnter.
     */
    private IntervalTimer positionTimer;
    private IntervalTimer statsTimer;

    @Override
    public final void onEnter()
    {
        super.onEnter();

        positionTimer = new IntervalTimer(GameEngine.getServerConfig().config.updateRate.getNetRate(), 0);
        statsTimer = new IntervalTimer(1.0f, 0);

        final GameStateUpdate stateUpdate = new GameStateUpdate(GameStateType.GAME_PLAYING, (MultiplayerGame)this.owner);
        network.getServerController().broadcast(stateUpdate, true);

        // spectators follow the focused player
        if(NetSettings.getInstance().isSpectator())
        {
            physics.setActivePlayer(((ServerGame2)owner).findFocusedPlayer());
        }
    }

    @Override
    public final void updateState(final long worldTime, final float dt)
    {
        super.updateState(worldTime, dt);

        // positions sent to client
        if(positionTimer.tick(worldTime))
        {
            final GamePlayerPosUpdate posUpdate = ((ServerGame2)owner).getPlayerPosUpdate();
            // An update with no positions array or zero players is dropped instead of broadcast.
            if(posUpdate.playerPositions != null && posUpdate.nbPlayers > 0)
            {
                network.getServerController().broadcast(posUpdate, true);
            }

            final GamePlayerStateUpdate playerStateUpdate = ((ServerGame2)owner).getPlayerStateUpdate();
            if(playerStateUpdate.playerStates != null && playerStateUpdate.nbPlayers > 0)
            {
                network.getServerController().broadcast(playerStateUpdate, true);
            }
        }
        if(statsTimer.tick(worldTime))
        {
            final GameStatsUpdate statsUpdate = ((ServerGame2)this.owner).getStatsUpdate();
            // Stats go out through send rather than broadcast, with no destination client set
            // here.
            network.getServerController().send(statsUpdate);
        }
    }

    @Override
    public final boolean handleMessage(final EntityMessage msg)
    {
        final short type = msg.type;
        switch(type)
        {
            // Type 9 carries the spawned Player in extraInfo and its GenericAttributes in
            // extraInfo2.
            case 9:
            {
                final Player spawnedPlayer = (Player)msg.extraInfo;
                final GenericAttributes attrs = (GenericAttributes)msg.extraInfo2;

                GameEvents.applyAttributes((Game)this.owner, spawnedPlayer, attrs);
                return true;
            }
            // Type 14 carries a client id as an Integer; handleReady schedules exactly this type,
            // so a ready player's delayed respawn is handled here.
            case 14:
            {
                final int clientId = (Integer)msg.extraInfo;
                removePlayer(clientId);
                return true;
            }
            case 54:
            {
                final PlayerUpdate playerUpdate = (PlayerUpdate)msg.extraInfo;
                if(playerUpdate.player != null)
                {
                    final Player player = ((ServerGame2)owner).getPlayerById(playerUpdate.player.clientId);
                    if(player != null)
                    {
                        // check that this is a more recent update than last we received
                        if(player.getNetTimestamp() < playerUpdate.worldTime)
                        {
                            // Updates stamped equal to or older than the stored timestamp are
                            // dropped: with a stored 500, an update stamped 500 is ignored, and
                            // one stamped 501 is applied and becomes the new stored value.
                            player.applyNetPlayer(playerUpdate.player);

                            if(player != null)
                            {
                                if(playerUpdate.player.playerState != null)
                                {
                                    // Raised only when the incoming player carries a player state.
                                    player.setFlagA(true);
                                }
                            }
                            // Stored only after applying, so the next accepted update must be
                            // newer than this one.
                            player.setNetTimestamp(playerUpdate.worldTime);
                        }
                    }
                }
                return true;
            }
            case 63:
            {
                final PlayerForce playerForce = (PlayerForce)msg.extraInfo;
                GameEvents.applyForce((MultiplayerGame)owner, playerForce);
                return true;
            }
            case 61:
            {
                final PlayerDeath playerDeath = (PlayerDeath)msg.extraInfo;
                GameEvents.applyDeath((Game)owner, playerDeath);
                return true;
            }
            case 55:
            {
                final PlayerReady playerReady = (PlayerReady)msg.extraInfo;
                handleReady(playerReady);
                return true;
            }
            case 10:
            {
                final ChatMessage chatMessage = (ChatMessage)msg.extraInfo;
                GameEvents.onChatMessage(chatMessage);
                return true;
            }
            case 64:
            {
                final EntityNetMessage entityNetMsg = (EntityNetMessage)msg.extraInfo;
                GameEvents.applyEntityMessage(entityNetMsg);
                return true;
            }
            case 62:
            {
                final GameWorldUpdate worldUpdate = (GameWorldUpdate)msg.extraInfo;

                ((ServerGame2)owner).onGameWorldUpdate(worldUpdate);
                return true;
            }
        }

        // Types not listed go to MultiplayerState, which offers them to the game and then to the
        // game type.
        return super.handleMessage(msg);
    }

    // respawns the player and resends the full game state to him
    private void removePlayer(final int clientId)
    {
        final Player player = ((ServerGame2)owner).getPlayerById(clientId);
        if(player != null)
        {
            // Unknown client ids are ignored; the respawn happens before the full state is built
            // and sent to that client.
            gameType.respawnPlayerRandom(player);

            sendFullStateTo(clientId);
        }
    }

    private void handleReady(final PlayerReady playerReady)
    {
        Player player;
        // A player the game knows is checked against the party; an unknown client id instead has
        // the full game state sent to it.
        if((player = ((ServerGame2)this.owner).getPlayerById(playerReady.clientId)) != null)
        {
            if(playerReady.partyId != ((ServerGame2)this.owner).getPartyId())
            {
                // party is different, tell player to load world
                sendLoadingWorld(player);
                // Returning here leaves the player unspawned until a ready message with the
                // current party id arrives.
                return;
            }

            // also check if they were previously spawned
            if(!player.isSpawned())
            {
                // Marked spawned before the respawn is delivered, so further ready messages in the
                // meantime do not schedule another respawn.
                player.setSpawned(true);

                // respawn the player after a delay
                final EntityMessage respawnMessage = GameEngine.getEntities().createMessage(
                        EntityRegistry.GAME_ENTITY,
                        (short)14,
                        Integer.valueOf(playerReady.clientId)
                );

                // Delivered to GAME_ENTITY after a delay of 2000, carrying the client id as the
                // Integer that the type 14 case expects.
                GameEngine.getEntities().sendMessage(respawnMessage, 2000);
            }
        }
        else
        {
            sendFullStateTo(playerReady.clientId);
        }
    }

    /**
     * Sends one client the game state, a full world update and the game elements, in that order,
     * each addressed through dstClientId.
     */
    private void sendFullStateTo(final int dstClientId)
    {
        final GameStateUpdate stateUpdate = new GameStateUpdate((MultiplayerGame)this.owner);
        stateUpdate.dstClientId = dstClientId;
        // The state update goes through broadcast with the destination set, while the world and
        // elements updates use send.
        network.getServerController().broadcast(stateUpdate, true);

        final GameWorldUpdate worldUpdate = ((ServerGame2)this.owner).buildWorldUpdate(true, true);
        worldUpdate.dstClientId = dstClientId;
        network.getServerController().send(worldUpdate);

        // game elements
        final GameElementsUpdate elementsUpdate = ((ServerGame2)this.owner).getElementsUpdate();
        elementsUpdate.dstClientId = dstClientId;
        network.getServerController().send(elementsUpdate);
    }
}
