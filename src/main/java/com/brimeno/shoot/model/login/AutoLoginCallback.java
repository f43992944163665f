package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;

/**
 * Handles the result of an auto login; falls back to a guest login on failure.
 */
final class AutoLoginCallback extends ChainHandler {
    private WebAccountManager accountManager;

    AutoLoginCallback(WebAccountManager accountManager, ChainHandler callback) {
        super(callback);
        this.accountManager = accountManager;
    }

    @Override
    protected final boolean handle(boolean success, String error) {
        // A failed auto login hands the parent handler to a guest login and returns false, leaving
        // initialization to the guest callback.
        if (!success) {
            accountManager.guestLogin(parent);
            return false;
        } else {
            accountManager.setLoggedIn(true);
            accountManager.setInitialized(true);
            return true;
        }
    }
}
