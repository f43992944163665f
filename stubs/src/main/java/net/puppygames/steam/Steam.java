/*
 * Stand-in for the Steam sign-in service (not served by any registry, and not rebuilt). Steam.init
 * always refuses, so nothing is ever signed in and no ownership check passes.
 */
package net.puppygames.steam;

import java.util.EnumSet;

import net.puppygames.steam.friends.FriendFlags;

/**
 * Entry point of the Steam service. Since init always refuses, Steam is never created and each
 * interface below refuses too.
 */
public final class Steam {

    /** The overlay settings. */
    public interface Utils {
        void setOverlayNotificationPosition(NotificationPosition position);
    }

    /** Stats and achievements of the signed-in user. */
    public interface UserStats {
        boolean requestCurrentStats();

        boolean storeStats();

        int getStati(String name);

        boolean isAchieved(String name);

        boolean setAchievement(String name);

        boolean setStat(String name, int value);
    }

    /** The signed-in user. */
    public interface User {
        SteamID getSteamID();
    }

    /** The signed-in user's friends. */
    public interface Friends {
        String getFriendPersonaName(SteamID id);

        int getFriendCount(EnumSet<FriendFlags> flags);

        SteamID getFriendByIndex(int index, EnumSet<FriendFlags> flags);
    }

    private Steam() {
    }

    public static void init(int appId) {
        throw new SteamException("Steam is not available (app " + appId + ")");
    }

    public static boolean isCreated() {
        return false;
    }

    public static void shutdown() {
    }

    public static void tick() {
        throw notCreated();
    }

    public static Utils getUtils() {
        throw notCreated();
    }

    public static UserStats getUserStats() {
        throw notCreated();
    }

    public static User getUser() {
        throw notCreated();
    }

    public static Friends getFriends() {
        throw notCreated();
    }

    private static SteamException notCreated() {
        return new SteamException("Steam is not created");
    }
}
