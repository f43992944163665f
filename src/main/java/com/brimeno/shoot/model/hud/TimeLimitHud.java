/*
 * Draws the remaining match time centred near the top of the screen while a time limit is set and
 * the game is playing. updateState keeps the last text from the game and asks for a new string
 * only when the remaining seconds change; draw paints the cached text. Non-team games place it
 * 0.05 below the top edge, and team games place it 1.0 below.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;

public final class TimeLimitHud extends Entity {
   private BaseGameType game;
   private Font font;
   private int lastSeconds;
   private String timerText;
   private boolean top;

   public TimeLimitHud(BaseGameType game) {
      this.game = game;
      this.top = !game.isTeamGame();
      // Since no real second count equals MIN_VALUE, the first updateState always fetches the
      // text. Until then the text is empty.
      this.lastSeconds = Integer.MIN_VALUE;
      this.timerText = "";
   }

   @Override
   public final void updateState(long time, float delta) {
      int seconds = this.game.getRemainingSeconds();
      // Rebuild the text only when the displayed second changes
      if(seconds != this.lastSeconds) {
         this.lastSeconds = seconds;
         this.timerText = this.game.getTimeLeftText();
      }

   }

   @Override
   public final void init() {
      this.font = GameEngine.getAssets().getFont("FONT_DEFAULT");
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void draw() {
      if(this.game.getTimeLimit() > 0) {
         ScreenInfo screen = GameEngine.getRenderer();
         float offsetY = this.top?0.05F:1.0F;
         this.font.draw(screen.getOrthoWidth() / 2.0F, screen.getOrthoHeight() - offsetY, this.timerText, BaseGameType.whiteColor, false, FontAlign.CENTER);
      }
   }

   @Override
   public final boolean isActive() {
      return this.game.getTimeLimit() > 0 && this.game.getGameState() == GameStateType.GAME_PLAYING;
   }
}
