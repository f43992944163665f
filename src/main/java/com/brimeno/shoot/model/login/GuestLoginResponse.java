/*
 * Response handler for the guest login request that WebAccountManager sends. It hands the packet,
 * together with the chain handler held by LoginResponseCallback, to the manager's processResponse.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.http.NetPacket;

/**
 * Passes the guest login response on to the account manager.
 */
final class GuestLoginResponse extends LoginResponseCallback {
    private WebAccountManager accountManager;

    GuestLoginResponse(WebAccountManager accountManager, ChainHandler callback) {
        super(accountManager, callback);
        this.accountManager = accountManager;
    }

    @Override
    public final void onResponse(NetPacket netPacket) {
        accountManager.processResponse(netPacket, callback);
    }
}
