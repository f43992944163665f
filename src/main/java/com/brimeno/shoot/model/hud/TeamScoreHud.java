/*
 * Shows both teams' scores at the top centre of the screen, each number drawn over its own copy of
 * a shared score icon, the second one mirrored. init creates the two sprites and registers them
 * with the layer manager; it must run before updateState or draw, which use those sprites and the
 * colors it creates, and dispose unregisters them. updateState follows the local player's team and
 * recomputes text alpha and icon opacity only when that team changes, so the player's own team
 * stands out. Once the game is finished the icons are deactivated and draw skips the numbers.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

public final class TeamScoreHud extends Entity {
   private static final String SCORE_ICON_PATH = "/textures/core/hud/score.png";
   private static final float DIM_ALPHA = 0.6F;
   private static final float FULL_ALPHA = 1.0F;
   private static final float LOW_ALPHA = 0.3F;
   private static final float HIGH_ALPHA = 0.8F;
   private Sprite teamOneSprite;
   private Sprite teamTwoSprite;
   private GameStats stats;
   private BaseGameType game;
   private Font font;
   private float textY;
   private Color2 teamOneColor;
   private Color2 teamTwoColor;
   /**
    * -1 never matches a team id read in updateState, so the first update after init always applies
    * the alphas.
    */
   private int teamId = -1;

   public TeamScoreHud(BaseGameType game) {
      this.stats = game.getStats();
      this.game = game;
   }

   @Override
   public final void updateState(long time, float delta) {
      int localTeamId;
      Player player;
      if((player = this.world.getLocalPlayer()) == null) {
         // A missing local player is handled the same as team 0, meaning both teams are dimmed.
         localTeamId = 0;
      } else {
         localTeamId = player.getTeamId();
      }

      // Highlight the local player's team, or dim both when not in a team
      if(this.teamId != localTeamId) {
         this.teamId = localTeamId;
         if(this.teamId == 0) {
            this.teamOneColor.a = 0.6F * this.world.getAlphaScale();
            this.teamTwoColor.a = 0.6F * this.world.getAlphaScale();
            this.teamOneSprite.setOpacity(0.3F * this.world.getAlphaScale());
            this.teamTwoSprite.setOpacity(0.3F * this.world.getAlphaScale());
         } else {
            // The world alpha scale is read only on a team change. With team 1 and a scale of 1,
            // team one's text gets alpha 1.0 and its icon 0.8, while team two's text gets 0.6 and
            // its icon 0.3.
            this.teamOneColor.a = this.world.getAlphaScale() * (this.teamId == 1?1.0F:0.6F);
            this.teamTwoColor.a = this.world.getAlphaScale() * (this.teamId == 2?1.0F:0.6F);
            this.teamOneSprite.setOpacity(this.world.getAlphaScale() * (this.teamId == 1?0.8F:0.3F));
            this.teamTwoSprite.setOpacity(this.world.getAlphaScale() * (this.teamId == 2?0.8F:0.3F));
         }
      }

      // Set every frame because the game state can change without the team changing.
      this.teamOneSprite.setActive(this.game.getGameState() != GameStateType.GAME_FINISHED);
      this.teamTwoSprite.setActive(this.game.getGameState() != GameStateType.GAME_FINISHED);
   }

   @Override
   public final void init() {
      this.teamId = -1;
      this.font = GameEngine.getAssets().getFont("FONT_HUD");
      ScreenInfo screen = GameSession.getRenderer();
      TextureManager textures = GameEngine.getAssetReloader();
      Texture2 texture = textures.loadOrCreate(SCORE_ICON_PATH, null, null);
      this.teamOneSprite = new Sprite(texture, FowDrawType.BOTH);
      LayerManager.getInstance().addMesh(this.teamOneSprite, LayerLevel.HUD_BACK, BlendMode.NORMAL);
      this.teamOneSprite.setActive(true);
      this.teamOneSprite.setForceVisible(true);
      this.teamOneSprite.setOpacity(0.3F * this.world.getAlphaScale());
      this.teamOneSprite.setColors(TeamDeathmatchType.teamColors[0]);
      // The texture size is scaled by 1/64. The icons are offset by half that scaled width on
      // either side of the horizontal centre, and by half the scaled height below the top edge.
      this.teamOneSprite.setPosition(screen.getOrthoWidth() / 2.0F - texture.getWidth() * 0.015625F * 0.5F, screen.getOrthoHeight() - texture.getHeight() * 0.015625F * 0.5F);
      this.teamTwoSprite = new Sprite(texture, FowDrawType.BOTH);
      LayerManager.getInstance().addMesh(this.teamTwoSprite, LayerLevel.HUD_BACK, BlendMode.NORMAL);
      this.teamTwoSprite.setActive(true);
      this.teamTwoSprite.setForceVisible(true);
      this.teamTwoSprite.setFlipX(true);
      this.teamTwoSprite.setOpacity(0.3F * this.world.getAlphaScale());
      this.teamTwoSprite.setColors(TeamDeathmatchType.teamColors[1]);
      this.teamTwoSprite.setPosition(screen.getOrthoWidth() / 2.0F + texture.getWidth() * 0.015625F * 0.5F, screen.getOrthoHeight() - texture.getHeight() * 0.015625F * 0.5F);
      this.textY = screen.getOrthoHeight() + 0.1F;
      // Both colors start white at the dimmed alpha. updateState rewrites the alpha on its first
      // call.
      this.teamOneColor = new Color2(1.0F, 1.0F, 1.0F, 0.6F * this.world.getAlphaScale());
      this.teamTwoColor = new Color2(1.0F, 1.0F, 1.0F, 0.6F * this.world.getAlphaScale());
   }

   @Override
   public final void dispose() {
      LayerManager.getInstance().removeMesh(this.teamOneSprite);
      LayerManager.getInstance().removeMesh(this.teamTwoSprite);
   }

   @Override
   public final void draw() {
      if(this.game.getGameState() != GameStateType.GAME_FINISHED) {
         // Score slots 0 and 1 belong to teams one and two. Each number is centred on its sprite's
         // x by subtracting half of its text width.
         String scoreText = String.valueOf(this.stats.getScores()[0]);
         float textWidth = this.font.getTextWidth(scoreText);
         this.font.draw(this.teamOneSprite.getPosition().x - textWidth / 2.0F, this.textY, scoreText, this.teamOneColor, false);
         scoreText = String.valueOf(this.stats.getScores()[1]);
         textWidth = this.font.getTextWidth(scoreText);
         this.font.draw(this.teamTwoSprite.getPosition().x - textWidth / 2.0F, this.textY, scoreText, this.teamTwoColor, false);
      }
   }

   @Override
   public final boolean isActive() {
      return true;
   }
}
