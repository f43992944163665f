/*
 * Carries the server's answer to a login request to the client, which forwards it to the game with
 * code 59. The int codes below fill errorNumber, while player, playerInfos and gs carry the
 * logged-in player and the game state.
 */
package com.brimeno.shoot.network.messages.login;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetGameState;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;

/**
 * Reply to a Player Login request
 */
public class LoginStatus extends AbstractSafeMessage {

    /**
     * Codes for errorNumber. A new instance keeps errorNumber at 0, which equals NO_ERROR even
     * though loginOk is still false.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_SERVER_FULL = 1;
    public static final int ERROR_VERSION = 2;
    public static final int ERROR_PLAYER_PSEUDO = 3;
    public static final int ERROR_PLAYER_ID = 4;
    public static final int ERROR_PLAYER_ALREADY_LOGGED = 5;
    public static final int ERROR_PASSWORD_REQUIRED = 6;
    public static final int ERROR_WRONG_PASSWORD = 7;
    
    
    public boolean loginOk;
    public int errorNumber;

    public NetPlayer player;
    public NetPlayerBaseInfo playerInfos;
    public NetGameState gs;
    
    
    /**
     * Starts as a failed login, so the sender must set loginOk to true for a success.
     */
    public LoginStatus() {
        loginOk = false;
    }

    @Override
    public void processClient(ClientController controller) {
        sendMessageToGame((short) 59);
    }
}
