/*
 * Base class for network messages. Each new message stamps the local client id from the network
 * settings as its source and leaves the destination at -1. Server and client controllers call
 * processServer or processClient on receipt, and a positive message type hands the message to the
 * entity system as a network-message payload. Fields marked transient hold local bookkeeping:
 * receive time, game state at receipt and the Connection it came through.
 */
package com.brimeno.shoot.network.messages;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.NetClass;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.esotericsoftware.kryonet.Connection;

public abstract class AbstractMessage implements NetClass {
    public transient boolean important = true;
    public transient GameStateType gameStateAtReceive;
    /**
     * Under Kryo's default field serialization, transient fields are skipped, so these two ids are
     * the only fields of this class that go over the wire.
     */
    public int srcClientId;
    public int dstClientId;
    public transient short messageType;
    public transient long receivedTime;
    public transient long timeBeforeProcess;
    public transient Connection connection; // local not transmitted

    public AbstractMessage(final short messageType) {
        this.srcClientId = NetSettings.getInstance().getClientId();
        this.dstClientId = -1;
        this.messageType = messageType;
    }

    public AbstractMessage() {
        // Type 0 means the process methods never forward this message to the game.
        this((short) 0);
    }

    /**
     * Release all internal data (should be overloaded by sub classes)
     */
    public void dispose() {
        // Both ids return to -1, the same value a fresh message uses for "no destination".
        srcClientId = -1;
        dstClientId = -1;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isAutoDispose() {
        return true;
    }

    public void processServer(ServerController controller) {
        // Only positive types are forwarded, so the default 0 and any negative type stay with the
        // controller.
        if (messageType > 0) {
            sendMessageToGame(messageType);
        }
    }

    public void processClient(ClientController controller) {
        if (messageType > 0) {
            sendMessageToGame(messageType);
        }
    }

    protected void sendMessageToGame(final short type) {
        // The message itself is the payload, so entity handlers receive the full object, including
        // the transient connection and timing fields.
        final EntityMessage message = GameEngine.getEntities().createMessage(EntityRegistry.NETWORK_MESSAGE, type, this);
        GameEngine.getEntities().sendMessage(message);
    }

    protected boolean isAfterWorldStart(long serverTime) {
        Game game = Game.current;
        // Requires a current game, a level, a start time that has been set (above 0) and a start
        // strictly before serverTime; with start 1000, serverTime 1000 gives false and 1001 gives
        // true.
        return game != null && game.getLevel() != null && game.getLevel().getStartTime() > 0 && game.getLevel().getStartTime() < serverTime;
    }
}
