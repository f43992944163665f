/*
 * Draws the game's score limit as "N POINTS TO WIN", right-aligned at the top-right of the screen,
 * only while a score limit is set and the game is playing. Text is white unless the team color
 * flag is set and a local player exists, in which case it takes that player's team color. The font
 * is loaded in init, so draw relies on init having run first.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;

public final class PointsToWinHud extends Entity {
   private BaseGameType game;
   private Font font;
   private boolean useTeamColor;

   public PointsToWinHud(BaseGameType game) {
      this(game, false);
   }

   public PointsToWinHud(BaseGameType game, boolean useTeamColor) {
      this.game = game;
      this.useTeamColor = useTeamColor;
   }

   @Override
   public final void updateState(long time, float delta) {
   }

   @Override
   public final void init() {
      this.font = GameEngine.getAssets().getScaledFont("FONT_HUD_MESSAGE", 0.8F);
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void draw() {
      ScreenInfo screen = GameEngine.getRenderer();
      Color2 color = BaseGameType.whiteColor;
      if(this.useTeamColor && this.world.getLocalPlayer() != null) {
         int teamId = this.world.getLocalPlayer().getTeamId();
         // Team ids are used as 1-based here: team 1 reads teamColors[0] and team 2 reads
         // teamColors[1].
         color = TeamDeathmatchType.teamColors[teamId - 1];
      }

      int scoreLimit = this.game.getScoreLimit();
      this.font.draw(screen.getOrthoWidth() - 0.05F, screen.getOrthoHeight(), scoreLimit + " POINTS TO WIN", color, false, FontAlign.RIGHT);
   }

   @Override
   public final boolean isActive() {
      // A score limit of 0 or less hides this HUD even while playing.
      return this.game.getScoreLimit() > 0 && this.game.getGameState() == GameStateType.GAME_PLAYING;
   }
}
