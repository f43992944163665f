/*
 * Response handler for the Steam login request. The chain handler it passes to processResponse is
 * the SteamLoginCallback that loginWithStoredSteamId builds around the caller's handler.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.http.NetPacket;

/**
 * Passes the Steam login response on to the Steam account manager.
 */
final class SteamLoginResponse extends LoginResponseCallback {
    private SteamAccountManager steamAccountManager;

    SteamLoginResponse(SteamAccountManager steamAccountManager, ChainHandler callback) {
        super(steamAccountManager, callback);
        this.steamAccountManager = steamAccountManager;
    }

    @Override
    public final void onResponse(NetPacket netPacket) {
        steamAccountManager.processResponse(netPacket, callback);
    }
}
