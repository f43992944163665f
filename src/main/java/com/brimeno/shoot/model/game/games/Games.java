/*
 * Lists the kinds of game session: three multiplayer roles, single-player, skirmish and score.
 */
package com.brimeno.shoot.model.game.games;

public enum Games {
  MULTIPLAYER_CLIENT,
  MULTIPLAYER_SERVER,
  MULTIPLAYER_HEADLESS,
  SINGLEPLAYER,
  SKIRMISH,
  SCORE
}
