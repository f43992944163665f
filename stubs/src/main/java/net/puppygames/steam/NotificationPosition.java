/*
 * Stand-in for the Steam sign-in service (not served by any registry, and not rebuilt). Steam.init
 * always refuses, so nothing is ever signed in and no ownership check passes.
 */
package net.puppygames.steam;

/**
 * Corner of the screen where the overlay shows its notifications.
 */
public enum NotificationPosition {
    TopRight, BottomRight
}
