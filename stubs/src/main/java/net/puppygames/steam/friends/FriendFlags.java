/*
 * Stand-in for the Steam sign-in service (not served by any registry, and not rebuilt). Steam.init
 * always refuses, so nothing is ever signed in and no ownership check passes.
 */
package net.puppygames.steam.friends;

/**
 * Which friends a friend query counts.
 */
public enum FriendFlags {
    FlagAll
}
