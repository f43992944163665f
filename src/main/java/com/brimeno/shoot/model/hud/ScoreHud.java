/*
 * Draws the solo score as a plain white number at the top-right of the screen, using a font loaded
 * in init. It holds no per-frame state and reads the score fresh on every draw.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.scoring.SoloScoreType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;

public final class ScoreHud extends Entity {
   private SoloScoreType scoring;
   private Font font;

   public ScoreHud(SoloScoreType scoring) {
      this.scoring = scoring;
   }

   @Override
   public final void updateState(long time, float delta) {
   }

   @Override
   public final void init() {
      this.font = GameEngine.getAssets().getScaledFont("FONT_CONSTANT", 0.8F);
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void draw() {
      ScreenInfo screen = GameEngine.getRenderer();
      String scoreText = String.valueOf(this.scoring.getScore());
      this.font.draw(screen.getOrthoWidth() - 0.05F, screen.getOrthoHeight(), scoreText, BaseGameType.whiteColor, false, FontAlign.RIGHT);
   }

   @Override
   public final boolean isActive() {
      // Unlike the points-to-win HUD, this stays active in every state except GAME_FINISHED, not
      // only in GAME_PLAYING.
      return this.scoring.getGameState() != GameStateType.GAME_FINISHED;
   }
}
