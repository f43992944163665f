/*
 * Account manager for play without a server. connect and every login, account, pseudo and auto
 * login method have empty bodies, so none of them sends a request or calls the chain handler it
 * receives. handleResult only initializes the achievement tracker, which is a plain
 * AchievementTracker.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.achievements.AchievementTracker;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.NetManager;

/**
 * Account manager that sends no requests to the server.
 */
public final class OfflineAccountManager extends LoginModel {
    protected OfflineAccountManager(NetManager netManager) {
        super(netManager);
    }

    /**
     * Offline => nothing to init
     */
    @Override
    public final void connect() {

    }

    @Override
    public final void handleResult(ChainHandler callback) {
        // The callback is not called here, so a chain waiting on it gets no result.
        getAchievements().init();
    }

    @Override
    public final AchievementTracker createAchievements() {
        return new AchievementTracker();
    }

    @Override
    public final void updatePseudo(String pseudo, ChainHandler callback) {
    }

    @Override
    public final void saveAutoLoginInfo(String email, String password, boolean autoLogin) {
    }

    @Override
    public final void retryLogin(ChainHandler callback) {
    }

    @Override
    public final void login(String email, String password, ChainHandler callback) {
    }

    @Override
    public final void fallbackLogin(ChainHandler callback) {
    }

    @Override
    public final void createAccount(String pseudo, String email, String password, ChainHandler callback) {
    }

}
