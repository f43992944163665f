package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

/** Show arrows to tell you where are the opponent players */
public final class AllPlayersArrowHud extends DirectionArrowHud {

  // arrows are shown only when at most this many opponents remain
  private int nbPlayers;

  // the game to get the player list
  private Game game;
  private List candidates;

  private static final Color2 ARROW_COLOR = new Color2(1.0F, 1.0F, 1.0F, 0.5F);

  public AllPlayersArrowHud(int arrowNumber, Game game) {
    // Always allocates 16 arrows; the arrowNumber argument is not used.
    super(16); // number of arrows
    // Arrows show only when 3 or fewer other living players remain.
    nbPlayers = 3;
    this.game = game;
    candidates = new ArrayList();
  }

  public void updateState(long elapsedTime, float tpf) {
    // Targets are rebuilt every frame, so dead or departed players drop out at once.
    clearTargets();
    candidates.clear();

    // get positions of the player
    if (world.getCurrentPlayer() != null) {
      // collect the other living players
      List players = game.getPlayers();
      for (int p = 0; p < players.size(); p++) {
        Player player = (Player) players.get(p);

        // don't draw current player
        if (player == world.getCurrentPlayer()) {
          continue;
        }

        // don't draw dead player
        if (player.getState() == 0) {
          continue;
        }

        candidates.add(player);
      }

      // point at them only when few are left
      if (candidates.size() <= nbPlayers) {
        for (int i = 0; i < candidates.size(); i++) {
          addTarget(((Player) candidates.get(i)).getPosition(), ARROW_COLOR);
        }
      }
    }

    // Must run after the target list is filled, since it reads those targets.
    super.updateState(elapsedTime, tpf);
  }

  public boolean isActive() {
    if (world.getCurrentPlayer() != null) {
      return true;
    } else {
      return false;
    }
  }

}
