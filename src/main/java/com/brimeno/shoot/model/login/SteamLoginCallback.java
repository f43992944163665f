/*
 * Chain step run after the Steam login reply. Whatever the outcome, it requests fresh user stats,
 * initializes achievements and marks the manager initialized. Then it either sets the stored Steam
 * id as external id or clears it and marks the account NOT_LOGGED. It returns true in both cases.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.util.Log2;

import net.puppygames.steam.Steam;

final class SteamLoginCallback extends ChainHandler {
    private SteamAccountManager steamAccountManager;

    SteamLoginCallback(SteamAccountManager steamAccountManager, ChainHandler callback) {
        super(callback);
        this.steamAccountManager = steamAccountManager;
    }

    @Override
    public final boolean handle(boolean success, String error) {
        // Refresh the user stats
        Log2.info("requestCurrentStats");
        Steam.getUserStats().requestCurrentStats();
        steamAccountManager.getAchievements().init();
        // Setting initialized here is what lets dispose store stats and shut Steam down later.
        steamAccountManager.setInitialized(true);
        Log2.info("requestCurrentStats 1");
        if (success) {
            steamAccountManager.setAccountExternalId(steamAccountManager.steamIdString);
        } else {
            steamAccountManager.setAccountExternalId("");
            steamAccountManager.setAccountType(AccountType.NOT_LOGGED);
        }
        return true;
    }
}
