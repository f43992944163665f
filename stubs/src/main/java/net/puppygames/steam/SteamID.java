/*
 * Stand-in for the Steam sign-in service (not served by any registry, and not rebuilt). Steam.init
 * always refuses, so nothing is ever signed in and no ownership check passes.
 */
package net.puppygames.steam;

/**
 * A Steam account id.
 */
public final class SteamID {

    private final long steamID;

    public SteamID(long steamID) {
        this.steamID = steamID;
    }

    public long getSteamID() {
        return steamID;
    }
}
