/*
 * Top-right readout for the last-man-standing rules. draw turns the current player's life count
 * and the number of living players into two right-aligned lines, and draws nothing while there is
 * no current player. The fonts are fetched in init, which therefore has to run before draw;
 * updateState and dispose do nothing.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.lastmanstanding.LastManStandingGame;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;

public final class LivesHud extends Entity {

  private Font hudFont;
  private Font largeFont;

  private LastManStandingGame rules;

  public LivesHud(LastManStandingGame rules) {
    super();
    this.rules = rules;
  }

  public void updateState(long elapsedTime, float pTpf) {}

  public void init() {
    hudFont = GameEngine.getAssets().getFont("FONT_HUD_MESSAGE");
    largeFont = GameEngine.getAssets().getScaledFont("FONT_HUD_MESSAGE", 0.80F);
  }

  public void dispose() {}

  public void draw() {
    Player player = world.getCurrentPlayer();

    if (player != null) {
      // Each count drops one and is floored at 0 by max. For example, getLives 3 and 4 living
      // players give "2 EXTRA LIVES" and "3 OPPONENTS LEFT", while a count of exactly 1 picks the
      // singular wording.
      int nbLives = Math.max(0, rules.getLives(player) - 1);
      int nbOpponent = Math.max(0, rules.countAlivePlayers() - 1);

      ScreenInfo screen = GameEngine.getRenderer();

      String lives = nbLives + (nbLives != 1 ? " EXTRA LIVES" : " EXTRA LIFE");
      String opp = nbOpponent + (nbOpponent != 1 ? " OPPONENTS LEFT" : " OPPONENT LEFT");

      float x = screen.getOrthoWidth() - 0.05F;

      largeFont.draw(x, screen.getOrthoHeight(), lives, BaseGameType.accentColor, false, FontAlign.RIGHT);
      hudFont.draw(x, screen.getOrthoHeight() - largeFont.getHeight(), opp, BaseGameType.greyColor, false, FontAlign.RIGHT);
    }
  }

  public boolean isActive() {
    if (world.getCurrentPlayer() != null) {
      return true;
    } else {
      return false;
    }
  }

}
