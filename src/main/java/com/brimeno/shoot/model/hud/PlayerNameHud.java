package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

/** Show the player's name on top of it */
public final class PlayerNameHud extends Entity {

  private Vector2f labelPosition;

  /**
   * Created in the constructor, so labels can be drawn without init().
   */
  private Font hudFont;
  private ScreenInfo screen;

  private Color2 tempColor;
  private Color2 followColor;

  private Player followed;

  public PlayerNameHud() {
    super();
    labelPosition = new Vector2f();
    hudFont = GameEngine.getAssets().getScaledFont("FONT_HUD_MESSAGE", 0.35F);
    tempColor = Color2.NEUTRAL.copy();
    followColor = new Color2(1.0F, 1.0F, 1.0F, 0.6F);
    followed = null;
    screen = GameEngine.getRenderer();
  }

  public void updateState(long elapsedTime, float pTpf) {}

  public void init() {}

  public void dispose() {}

  public void attachPlayer(Player player) {
    super.attachPlayer(player);

    followed = player;
  }

  public void draw() {
    // the relative team id of the followed player
    int relTeamId = (followed == null) ? 0 : followed.getTeamId();

    // display others player names
    List players = Game.current.getPlayers();
    for (int p = 0; p < players.size(); p++) {
      Player player = (Player) players.get(p);

      // don't show the followed player
      if (player == followed) {
        continue;
      }

      // don't draw dead player
      if (player.getState() == 0) {
        continue;
      }

      // while following, only teammates and players in state 1 are shown
      if (followed != null && !(player.getTeamId() > 0 && player.getTeamId() == relTeamId || player.getState() == 1)) {
        continue;
      }

      // check if player is visible
      boolean visible = true;

      if (followed != null) {
        // check distance
        visible = followed.getPosition().distanceSquared(player.getPosition()) < (15.0F * 15.0F);

        // check raycast
        visible = visible && PhysicsWorld.getInstance().hasLineOfSight(player, world.getCurrentPlayer().getPosition(), 257);
      }

      // draw it
      if (visible) {
        if (player.getTeamId() > 0) {
          tempColor.set(TeamDeathmatchType.teamColors[player.getTeamId() - 1]);
        } else {
          tempColor.set(Color2.NEUTRAL);
        }
        // Labels use a fixed 0.75 alpha whatever the team color's alpha.
        tempColor.a = 0.75F;
        Camera.getInstance().projectInto(player.getPosition(), labelPosition);
        // Label sits 0.7 units above the projected player position, centered on its width.
        float y = labelPosition.y + 0.7F;

        // the playername
        String name = player.getPseudo();
        float x = labelPosition.x - (hudFont.getTextWidth(name) / 2.0F);
        hudFont.draw(x, y, name, tempColor);
      }
    }

    // draw the followed hints
    drawFollowHints();
  }

  private void drawFollowHints() {
    Game game = Game.current;
    ControllablePlayer local = game.getLocalPlayer();

    // show who is followed when it is not the local player
    if (followed != null && local != followed) {
      // The follow message goes at row two (2.4 font heights) and the hint at row one (1.2), both
      // centered.
      float y = hudFont.getHeight() * 1.2F * 2.0F;

      // display who we are following
      String followMsg = "following: " + followed.getPseudo();
      float x = screen.getOrthoWidth() / 2.0F - hudFont.getTextWidth(followMsg) / 2.0F;
      hudFont.draw(x, y, followMsg, followColor);
    }

    // show an hint to change the followed player
    if (followed == null || local != followed) {
      if (game.getState2() == GameStateType.GAME_PLAYING || game.getState2() == GameStateType.GAME_FINISHED) {

        // show an hint
        float y = hudFont.getHeight() * 1.2F;

        // display an hint
        String hintMsg = "HIT THE SPACEBAR TO SWITCH PLAYER";
        float x = screen.getOrthoWidth() / 2.0F - hudFont.getTextWidth(hintMsg) / 2.0F;
        hudFont.draw(x, y, hintMsg, Color2.NEUTRAL);
      }
    }
  }

  public boolean isActive() {
    // Names stay hidden only before the game starts.
    if (Game.current.getState2() != GameStateType.GAME_BEFORE) {
      return true;
    } else {
      return false;
    }
  }

}
