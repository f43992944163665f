/*
 * Login request that is forwarded to the game under code 58, whether the server or the client
 * processes it. The no-argument constructor fills placeholder data, while the Player constructor
 * converts a live player into its network form.
 */
package com.brimeno.shoot.network.messages.login;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.network.model.NetPlayerGameState;

/**
 * Request a Player Login
 */
public class PlayerLogin extends AbstractSafeMessage {

    public NetPlayer player;
    public NetPlayerBaseInfo playerInfo;
    public String gameVersion;
    public boolean spectator;
    public String password;

    /**
     * Builds a blank request: an empty NetPlayer with a fresh game state, the fixed version string
     * and spectator off.
     */
    public PlayerLogin() {
        this.player = new NetPlayer();
        this.player.playerState = new NetPlayerGameState();
        
        // Copies srcClientId as it stands when the constructor runs. A value set on the message
        // afterwards does not reach the player.
        this.player.clientId = this.srcClientId;
        this.gameVersion = "0.4.11demo";
        this.spectator = false;

        // empty
        this.playerInfo = new NetPlayerBaseInfo();
        
        this.password = "";
    }

    /**
     * Leaves gameVersion null and spectator false, because only the no-argument constructor sets
     * them.
     */
    public PlayerLogin(Player player) {
        this.player = player.toNetPlayer(false, true);
        this.playerInfo = player.getNetBaseInfo();
        this.password = "";
    }

    @Override
    public void processServer(ServerController controller) {
        sendMessageToGame((short) 58);
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 58);
    }
}
