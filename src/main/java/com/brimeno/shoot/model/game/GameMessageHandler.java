/*
 * Gates one game message type behind the game's current state. Game registers each subclass by its
 * message type and class, then routes messages to handleMessage or handleMessageUnlocked and local
 * events to handleEvent. Each entry point first checks getState2 against a state set that
 * subclasses fill through allowStates or excludeStates, and calls the subclass hook only when that
 * check passes.
 */
package com.brimeno.shoot.model.game;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.messages.AbstractMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles one message type for a game, depending on the game state.
 */
public abstract class GameMessageHandler {
    protected Game game;
    private boolean isMultiplayer;
    protected MultiplayerGame multiplayerGame;
    /**
     * Set only when the game is a MultiplayerGame; otherwise it stays null, as does
     * multiplayerGame.
     */
    protected NetManager network;
    /**
     * Copied from the game once, in the constructor, so a later setExcludeMode on the game does
     * not change which set this handler reads.
     */
    private boolean excludeMode;
    private int messageType;
    private Set allowedStates;
    private Set excludedStates;
    private boolean consumeMessage;

    protected final void allowStates(GameStateType... states) {
        for (int i = 0; i < states.length; i++) {
            allowedStates.add(states[i]);
        }
    }

    protected final void excludeStates(GameStateType... states) {
        for (int i = 0; i < states.length; i++) {
            excludedStates.add(states[i]);
        }
    }

    protected final boolean isExcludeMode() {
        return excludeMode;
    }

    protected final boolean isMultiplayer() {
        return isMultiplayer;
    }

    public final int getMessageType() {
        return messageType;
    }

    public final boolean handleEvent(Object... args) {
        if (isActiveState()) {
            handleInput(args);
            return true;
        }
        return false;
    }

    /**
     * With excludeMode on, the handler is active only in states listed in excludedStates;
     * otherwise only in those in allowedStates. An empty set leaves it inactive in every state.
     */
    private final boolean isActiveState() {
        if (excludeMode) {
            return excludedStates.contains(game.getState2());
        }
        return allowedStates.contains(game.getState2());
    }

    public final boolean handleMessageUnlocked(AbstractMessage message) {
        if (isActiveState()) {
            onMessageUnlocked(message);
            // A handled message counts as consumed only if the handler was built with
            // consumeMessage true; the two-argument constructor passes false.
            return consumeMessage;
        }
        return false;
    }

    public final boolean handleMessage(AbstractMessage message) {
        if (isActiveState()) {
            onMessage(message);
            return consumeMessage;
        }
        return false;
    }

    protected abstract void handleInput(Object... args);

    protected abstract void onMessageUnlocked(AbstractMessage message);

    protected abstract void onMessage(AbstractMessage message);

    {
        this.allowedStates = new HashSet();
        this.excludedStates = new HashSet();
    }

    public GameMessageHandler(final Game game, int messageType) {
        this(game, messageType, false);
    }

    public GameMessageHandler(Game game, int messageType, boolean consumeMessage) {
        super();
        this.game = game;
        this.isMultiplayer = game instanceof MultiplayerGame;
        if (isMultiplayer) {
            this.multiplayerGame = (MultiplayerGame) game;
            this.network = GameSession.getNetwork();
        }
        this.excludeMode = game.isExcludeMode();
        this.messageType = messageType;
        this.consumeMessage = consumeMessage;
    }
}
