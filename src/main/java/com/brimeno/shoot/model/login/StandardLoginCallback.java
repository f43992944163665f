/*
 * Chain step run after an email and password login reply. On success it marks the web account
 * manager initialized and clears the external id, on failure it changes nothing, and it returns
 * true either way.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;

final class StandardLoginCallback extends ChainHandler {
    private WebAccountManager accountManager;

    StandardLoginCallback(WebAccountManager accountManager, ChainHandler callback) {
        super(callback);
        this.accountManager = accountManager;
    }

    @Override
    public final boolean handle(boolean success, String error) {
        if (success) {
            accountManager.setInitialized(true);
            accountManager.setAccountExternalId("");
        }
        return true;
    }
}
