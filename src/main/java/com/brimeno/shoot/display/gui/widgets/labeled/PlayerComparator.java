/*
 * Sorts PlayerItem rows in a player list, putting lower team ids first and ordering names within a
 * team by String.compareTo.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.widgets.Widget;

import java.util.Comparator;

// orders players by team, then by pseudo
final class PlayerComparator implements Comparator {
    private PlayerList owner;

    PlayerComparator(PlayerList list) {
    }

    private static int comparePlayers(Widget first, Widget second) {
        PlayerItem itemA = (PlayerItem) first;
        int teamId = itemA.getPlayer().getTeamId();
        PlayerItem itemB = (PlayerItem)second;
        int otherTeamId = itemB.getPlayer().getTeamId();
        if(teamId == otherTeamId) {
            return itemA.getPlayer().getPseudo().compareTo(itemB.getPlayer().getPseudo());
        } else {
            return teamId > otherTeamId?1:-1;
        }
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be PlayerItem rows, or the casts throw.
        Widget widgetA = (Widget) first;
        Widget widgetB = (Widget) second;
        PlayerItem itemA = (PlayerItem) widgetA;
        int teamId = itemA.getPlayer().getTeamId();
        PlayerItem itemB = (PlayerItem)widgetB;
        int otherTeamId = itemB.getPlayer().getTeamId();
        if(teamId == otherTeamId) {
            return itemA.getPlayer().getPseudo().compareTo(itemB.getPlayer().getPseudo());
        } else {
            // Only the sign matters to sorting: teams 2 and 1 give 1, so team 1 sorts first, and
            // equal teams fall through to a case-sensitive compareTo on pseudos.
            return teamId > otherTeamId?1:-1;
        }
    }
}
