package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.util.Color2;

/**
 * CTF flag direction-arrow HUD.
 *
 * <p>
 * Extends {@link DirectionArrowHud} to render arrows pointing toward both
 * teams' flags, each drawn in its team colour at 80 % alpha.
 * </p>
 */

public final class FlagStatusHud extends DirectionArrowHud {

    /** Pre-computed alpha-tinted team colors for the two flag arrows. */
    private static final Color2[] TEAM_TINTS;
    /**
     * Source of both flags; getFlagByTeam(1) and getFlagByTeam(2) must return a flag whenever a
     * non-null player is attached.
     */
    private CaptureTheFlagMode ctfGame;

    static {
        // Copies keep the shared team colours at their own alpha.
        Color2 firstTint = TeamDeathmatchType.teamColors[0].copy();
        firstTint.a = .8f;
        Color2 secondTint = TeamDeathmatchType.teamColors[1].copy();
        secondTint.a = .8f;
        TEAM_TINTS = new Color2[]{firstTint, secondTint};
    }

    public FlagStatusHud(CaptureTheFlagMode ctfGame) {
        // Passes 2 to DirectionArrowHud; attachPlayer adds exactly two targets, one per team flag.
        super(2);
        this.ctfGame = ctfGame;
    }

    /** Registers flag targets when local player becomes available, or clears them on detach. */
    @Override
    public void attachPlayer(Player player) {
        super.attachPlayer(player);
        if (player != null) {
            // Team 1's flag uses the first tint and team 2's the second; targets are added on
            // every non-null attach.
            addTarget(ctfGame.getFlagByTeam(1).getPosition(), TEAM_TINTS[0]);
            addTarget(ctfGame.getFlagByTeam(2).getPosition(), TEAM_TINTS[1]);
        } else {
            // A null player means the player was detached, so the arrows are removed.
            clearTargets();
        }
    }

    @Override
    public boolean isActive() {
        // Active only while the world has a local player, independent of whether attachPlayer has
        // added the flag targets.
        if (world.getLocalPlayer() != null) {
            return true;
        }
        return false;
    }
}
