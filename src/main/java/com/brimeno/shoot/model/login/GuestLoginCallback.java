/*
 * Chain step run after a guest login reply: it records the outcome on the web account manager and
 * returns true whether the login worked or not.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.chain.ChainHandler;

/**
 * Called right after a guest login
 */
final class GuestLoginCallback extends ChainHandler {
    private WebAccountManager accountManager;

    GuestLoginCallback(WebAccountManager accountManager, ChainHandler callback) {
        super(callback);
        this.accountManager = accountManager;
    }

    @Override
    public final boolean handle(boolean success, String error) {
        // Set before the branch, so a failed guest login still leaves the manager initialized.
        // Only the login flag, external id and account type depend on success.
        accountManager.setInitialized(true);
        if (success) {
            accountManager.setLoggedIn(true);
            accountManager.setAccountExternalId(accountManager.guestId);
        } else {
            accountManager.setLoggedIn(false);
            accountManager.setAccountExternalId("");
            accountManager.setAccountType(AccountType.NOT_LOGGED);
        }
        return true;
    }
}
