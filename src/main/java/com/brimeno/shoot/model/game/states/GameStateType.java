/*
 * Phases that key the game state machine; each one carries a flag saying whether players are
 * inside a running match.
 */
package com.brimeno.shoot.model.game.states;

import com.brimeno.shoot.network.NetClass;

public enum GameStateType implements NetClass
{
  LOBBY(false),
  LOADING_WORLD(false),
  GAME_BEFORE(true),
  GAME_PLAYING(true),
  GAME_FINISHED(true),
  GLOBAL_STATE(false),
  NO_STATE(false);
  private boolean ingame;

  private GameStateType(boolean b)
  {
    this.ingame = b;
  }

  public final boolean isIngame()
  {
    return this.ingame;
  }
}
