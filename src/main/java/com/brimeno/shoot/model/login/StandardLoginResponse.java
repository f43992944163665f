/*
 * Response handler for the email and password login request. It passes the packet to
 * WebAccountManager.processResponse, along with the chain handler kept by LoginResponseCallback.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.http.NetPacket;

final class StandardLoginResponse extends LoginResponseCallback {
    private WebAccountManager accountManager;

    StandardLoginResponse(WebAccountManager accountManager, ChainHandler callback) {
        super(accountManager, callback);
        this.accountManager = accountManager;
    }

    @Override
    public final void onResponse(NetPacket netPacket) {
        accountManager.processResponse(netPacket, callback);
    }
}
