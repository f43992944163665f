package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.List;

/**
 * Scoreboard HUD
 *
 * <p>
 * Renders a leaderboard panel anchored to the right edge of the screen.
 * Each row shows a player's pseudo and numeric score, coloured by team.
 * Only entries within the first {@code maxRows} of the list are displayed; if
 * more exist a '...' truncation indicator is shown. The local player's row is
 * always guaranteed visible even when it ranks beyond the visible cap.
 * </p>
 */

public final class ScoreboardHud extends Entity {

    private Game gameContext;
    private BaseGameType gameMode;
    private Color2[] teamColors;

    private StringBuilder textBuffer;
    /** If true, shows only team-mode entries (team IDs > 0); if false, shows FFA entries. */
    private boolean teamOnly;
    /** Maximum number of player rows to render before truncating with '...'. */
    private int maxRows;

    private Font font;
    private Font messageFont; // slightly smaller font whose height reserves room for the score-limit header

    public ScoreboardHud(BaseGameType gameMode, int maxRows, boolean teamOnly) {
        gameContext = Game.current;
        this.gameMode = gameMode;
        textBuffer = new StringBuilder();
        this.maxRows = maxRows;
        teamColors = new Color2[2];
        this.teamOnly = teamOnly;
    }

    // -------------------------------------------------------------------------
    //  State update — scoreboard reads live game state at draw time, no dt needed
    // -------------------------------------------------------------------------

    @Override
    public void updateState(long timeStep, float dt) {
    }

    @Override
    public void init() {
        font = GameEngine.getAssets().getFont("FONT_HUD_MESSAGE");
        // Only this font's height is used, as the space reserved above the first row.
        messageFont = GameEngine.getAssets().getScaledFont("FONT_HUD_MESSAGE", 0.8f);

        // Dimmed team colours used for the rows of other players
        for (int i = 0; i < 2; i++) {
            // Copies are modified so the shared team colours are not dimmed.
            teamColors[i] = TeamDeathmatchType.teamColors[i].copy();
            teamColors[i].a = 0.6f;
        }
    }

    @Override
    public void dispose() {
        gameContext = null;
        gameMode = null;
        textBuffer = null;
    }

    // -------------------------------------------------------------------------
    //  Drawing
    // -------------------------------------------------------------------------

    @Override
    public void draw() {
        Color2 c;
        ScreenInfo s = GameEngine.getRenderer();
        boolean foundSelf = false;

        float addY = 0;
        int i = 0;
        // Reserve room for the score-limit header
        if (gameMode.getScoreLimit() > 0) {
            addY = messageFont.getHeight();
        }

        PlayerStats localPlayerStats = null;
        List<PlayerStats> pstats = gameContext.getStats().getPlayerStatsList();
        for (int j = 0; j < pstats.size(); j++) {
            PlayerStats stats = pstats.get(j);

            // Filter: FFA mode shows team-0 players; team mode shows team-1-or-more players
            if ((teamOnly && stats.player.getTeamId() > 0) || (!teamOnly && stats.player.getTeamId() == 0)) {
                // The cap is tested against the position in the full stats list, not the count of
                // drawn rows, so filtered-out entries still use up rows.
                if (j < maxRows) {
                    foundSelf |= drawPlayerRow(stats, i, addY);
                    i++;
                }
                // Mark the local player's stats even if their row was cut off by maxRows
                if (stats.player == gameContext.getLevel().getActivePlayer()) {
                    // Recorded regardless of the cap so the local row can be appended below the
                    // list.
                    localPlayerStats = stats;
                }
            }
        }

        // Truncation indicator: '...' follows the drawn rows when the list overflows
        if (pstats.size() > maxRows) {
            c = BaseGameType.greyColor;

            textBuffer.setLength(0);
            String scoreText = textBuffer.append("...").toString();

            float textWidth = font.getTextWidth(scoreText);
            float x = s.getOrthoWidth() - textWidth - 0.05f;
            font.draw(x, s.getOrthoHeight() - addY - (i) * font.getHeight(), scoreText, c, false);
            // The index is advanced so the appended local row goes beneath the dots.
            i++;
        }

        // Always show the local player's row at the bottom, even if they were cut off above
        if (!foundSelf && localPlayerStats != null) {
            drawPlayerRow(localPlayerStats, i, addY);
        }
    }

    /**
     * Draws a single scoreboard row for {@code stats}, returning {@code true}
     * if this player is the local player (used to know whether their row was drawn).
     *
     * @param stats player statistics to render
     * @param i row index (0-based)
     * @param addY extra vertical offset for the score-limit header
     */
    private boolean drawPlayerRow(PlayerStats stats, int i, float addY) {
        Color2 c;
        ScreenInfo s = GameEngine.getRenderer();

        boolean foundSelf = false;
        // Determine colour: local player gets white (FFA) or their team colour (team mode);
        // other players get grey (FFA) or the dimmed teamColors[] entry
        if (stats.player == gameContext.getLevel().getActivePlayer()) {
            if (stats.player.getTeamId() == 0) {
                c = BaseGameType.whiteColor;
            } else {
                // Team ids 1 and 2 map to array indices 0 and 1; the local player uses the
                // full-alpha colour, others the 0.6-alpha copies.
                c = TeamDeathmatchType.teamColors[stats.player.getTeamId() - 1];
            }

            foundSelf = true;
        } else {
            if (stats.player.getTeamId() == 0) {
                c = BaseGameType.greyColor;
            } else {
                c = teamColors[stats.player.getTeamId() - 1];
            }
        }

        textBuffer.setLength(0);
        // The shared buffer avoids a new builder each row; it must be emptied before reuse, since
        // draw also uses it.
        String scoreText = textBuffer.append(stats.score).toString();

        float pseudoWidth = font.getTextWidth(stats.player.getPseudo());
        // Pseudo is right-aligned with a 1-unit right margin to leave room for the score column
        float x = s.getOrthoWidth() - pseudoWidth - 1;
        font.draw(x, s.getOrthoHeight() - addY - (i) * font.getHeight(), stats.player.getPseudo(), c, false);

        float scoreWidth = font.getTextWidth(scoreText);
        // Score is right-aligned with a smaller 0.05-unit offset to align with column edges
        x = s.getOrthoWidth() - scoreWidth - 0.05f;
        font.draw(x, s.getOrthoHeight() - addY - (i) * font.getHeight(), scoreText, c, false);
        return foundSelf;
    }

    /** Scoreboard is active only while the game is actively playing (not in lobby or post-game). */
    @Override
    public boolean isActive() {
        // Only GAME_PLAYING shows the board.
        if (gameMode.getGameState() == GameStateType.GAME_PLAYING) {
            return true;
        }
        return false;
    }
}
