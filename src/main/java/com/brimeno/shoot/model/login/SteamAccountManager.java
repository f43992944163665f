/*
 * Handles login through the Steamworks API. connect starts the API. handleResult then requests
 * user stats, reads the user's Steam id and persona name, collects friend ids and sends a login
 * request to the server with that id. The reply goes through SteamLoginResponse into
 * processResponse and then into SteamLoginCallback, which records the result on this manager. Once
 * stats are requested, updateState pumps Steam callbacks on each update, and dispose stores stats
 * and shuts Steam down. login and retryLogin ignore their arguments apart from the callback and
 * reuse the stored Steam id. Pseudo updates, auto login info, fallback login and account creation
 * do nothing.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.achievements.AchievementTracker;
import com.brimeno.shoot.model.login.achievements.SteamAchievementTracker;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.util.Log2;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import net.puppygames.steam.NotificationPosition;
import net.puppygames.steam.Steam;
import net.puppygames.steam.SteamID;
import net.puppygames.steam.friends.FriendFlags;

/**
 * Login through Steam. Keeps the ids of the user's Steam friends.
 */
public final class SteamAccountManager extends LoginModel {

    /**
     * Passed to Steam.init in connect.
     */
    private static final int STEAM_APP_ID = 0; // Steamworks app id

    private SteamID steamId;
    /**
     * Set in handleResult and read by SteamLoginCallback as the external id after a successful
     * login. It is null until handleResult has run, so a login or retry before then sends a null
     * externalId.
     */
    String steamIdString;

    /**
     * Filled by loadFriends with each friend's numeric Steam id. isValidPseudo looks up a parsed
     * Long in it.
     */
    private Set friendIds = new HashSet();

    /**
     * Stays false until handleResult runs, so Steam.tick is not called before stats have been
     * requested.
     */
    private boolean statsRequested = false;

    private SteamAccountManager(NetManager netManager) {
        super(netManager);

    }

    @Override
    public final AchievementTracker createAchievements() {
        return new SteamAchievementTracker();
    }

    private void initLoginFlow() {
        getAchievements().init();
    }

    /**
     * Connects to the Steamworks API and places the overlay notifications.
     */
    @Override
    public final void connect() {
        Log2.info("[SteamAccountManager] connecting steam API ...");

        Steam.init(STEAM_APP_ID);
        // The overlay notification position depends on isUpdated: bottom right when it is true,
        // top right otherwise.
        if (isUpdated()) {
            Steam.getUtils().setOverlayNotificationPosition(NotificationPosition.BottomRight);
        } else {
            Steam.getUtils().setOverlayNotificationPosition(NotificationPosition.TopRight);
        }
    }

    @Override
    public final void handleResult(ChainHandler callback) {
        // Get current stats from Steam.
        Steam.getUserStats().requestCurrentStats();
        statsRequested = true;

        // The Steam id and persona name must be read before loginWithStoredSteamId, because the
        // request sends steamIdString and getPseudo.
        steamId = Steam.getUser().getSteamID();
        steamIdString = String.valueOf(steamId.getSteamID());

        setPseudo(Steam.getFriends().getFriendPersonaName(steamId));
        savePseudo();

        loadFriends();

        loginWithStoredSteamId(callback);
    }

    @Override
    public final void retryLogin(ChainHandler callback) {
        loginWithStoredSteamId(callback);
    }

    private void loadFriends() {
        // FlagAll is used both for the count and for each index lookup, so the indexes stay
        // consistent with the count.
        EnumSet set = EnumSet.of(FriendFlags.FlagAll);
        int friendCount = Steam.getFriends().getFriendCount(set);
        for (int i = 0; i < friendCount; i++) {
            SteamID friendByIndex = Steam.getFriends().getFriendByIndex(i, set);
            friendIds.add(friendByIndex.getSteamID());
        }
    }

    @Override
    public final boolean isValidPseudo(String pseudo) {
        // An empty or null pseudo is rejected before parsing. Any other value must be a number:
        // for example, "42" is valid only if friend id 42 was loaded, while "abc" makes
        // Long.parseLong throw NumberFormatException.
        if (pseudo == null || pseudo.isEmpty()) {
            return false;
        }
        Long friendId = Long.parseLong(pseudo);
        return friendIds.contains(friendId);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Stats are stored and Steam shut down only if the API exists and a Steam login reply has
        // set initialized through SteamLoginCallback.
        if (Steam.isCreated() && this.isInitialized()) {
            Steam.getUserStats().storeStats();
            Steam.shutdown();
        }
    }

    @Override
    public final void updatePseudo(String pseudo, ChainHandler callback) {

    }

    @Override
    public final void saveAutoLoginInfo(String email, String password, boolean autoLogin) {

    }

    @Override
    public final void login(String email, String password, ChainHandler callback) {
        // Email and password are not sent: the request uses only the Steam id read in
        // handleResult.
        loginWithStoredSteamId(callback);
    }

    @Override
    public final void fallbackLogin(ChainHandler callback) {

    }

    @Override
    public final void createAccount(String pseudo, String email, String password, ChainHandler callback) {

    }

    /**
     * Pumps the Steam callbacks once the stats have been requested.
     */
    @Override
    public final void updateState(long time, float tpf) {
        super.updateState(time, tpf);
        // Steam.tick runs only after handleResult has set statsRequested.
        if (this.statsRequested) {
            Steam.tick();
        }
    }

    private void loginWithSteamId(String steamId, ChainHandler callback) {
        // Sends the Steam id, current pseudo, STEAM account type and a fixed game version to the
        // login service. The reply goes to a SteamLoginResponse that wraps the given chain
        // handler.
        network.getThread().request(
                InternetServices.LOGIN.getUrl(),
                ParamsBuilder.create()
                        .add("externalId", steamId)
                        .add("pseudo", getPseudo())
                        .add("type", AccountType.STEAM)
                        .add("gameVersion", "1.0.4demo"),
                new SteamLoginResponse(this, callback));
    }

    private void loginWithStoredSteamId(ChainHandler callback) {
        // The caller's handler is wrapped in a SteamLoginCallback, so the manager state is updated
        // before the chain goes on.
        loginWithSteamId(steamIdString, new SteamLoginCallback(this, callback));
    }
}
