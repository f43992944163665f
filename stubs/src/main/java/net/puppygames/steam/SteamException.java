/*
 * Stand-in for the Steam sign-in service (not served by any registry, and not rebuilt). Steam.init
 * always refuses, so nothing is ever signed in and no ownership check passes.
 */
package net.puppygames.steam;

/**
 * Raised when the Steam service cannot be used.
 */
public class SteamException extends RuntimeException {

    public SteamException(String message) {
        super(message);
    }
}
