package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.map.GameMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Solo skirmish against bots. With adapt-bots on, it fills each new map with bots sized from the
 * map's recommendation. Bots taken out are kept in removedBots and reused first.
 */
public final class SkirmishGame extends GameBase
{
  private boolean botFillEnabled;
  private BotLevel botLevel;
  /**
   * This list holds BotPlayer instances that removeBot returned.
   */
  private List removedBots;
  /**
   * Team given to the local player when the game starts; 0 means no team.
   */
  private int playerTeam;

  public SkirmishGame()
  {
    this.botFillEnabled = true;
    this.botLevel = BotLevel.MEDIUM;
    this.removedBots = new ArrayList();
  }

  public final boolean isAdaptBots()
  {
    return this.botFillEnabled;
  }

  public final void setAdaptBots(boolean on)
  {
    this.botFillEnabled = on;
  }

  /**
   * Chooses the team of the local player (1 blue, 2 red), applied at once if the player exists.
   */
  public final void setPlayerTeam(int teamId)
  {
    this.playerTeam = teamId;
    // Before startGame there is no local player. The team is kept in playerTeam and applied when
    // the player is spawned.
    if (localPlayer != null)
    {
      localPlayer.setTeamId(teamId);
    }
  }

  /**
   * Puts every player, and the local player to come, back to team 0, for modes without teams.
   */
  public final void clearTeams()
  {
    this.playerTeam = 0;
    // Bots held in removedBots are not reset and keep their old team id.
    for (int i = 0; i < players.size(); i++)
    {
      ((Player) players.get(i)).setTeamId(0);
    }
  }

  /**
   * Creates the local player in the chosen team and loads the first map of the rotation.
   */
  public final void startGame()
  {
    // The local player is created before restartGame runs.
    spawnLocalPlayer(this.playerTeam);
    restartGame();
  }

  public final void setBotLevel(BotLevel level)
  {
    this.botLevel = level;
  }

  public final BotLevel getBotLevel()
  {
    return this.botLevel;
  }

  @Override
  public final void onMapChanged(GameMap gm)
  {
    // When adapt-bots is off, the bot count is left as it is on every map change.
    if (this.botFillEnabled)
    {
      // Example: recommended 6 gives 5 bots, and recommended 0 or 1 gives 1. For team games an
      // even count is raised by one, so recommended 5 gives 4, then 5, and the bots plus one more
      // player make an even total.
      int targetNbPlayers = Math.max(1, gm.getRecommendedNbPlayers() - 1);
      if ((gameType.isTeamGame()) && (targetNbPlayers % 2 == 0))
      {
        targetNbPlayers++;
      }
      // Reuse previously removed bots before creating new ones
      for (; getBots().size() < targetNbPlayers; )
      {
        if (this.removedBots.size() > 0)
        {
          // Takes the most recently removed bot first.
          BotPlayer botPlayer = (BotPlayer) this.removedBots.remove(this.removedBots.size() - 1);
          addBot(botPlayer);
        }
        else
        {
          String botName = BotConfig.pickFreeName(players);
          createBot(botName, this.botLevel);
        }
      }
      // Trims from the end of the bot list. Trimmed bots are stored so a later map can reuse them.
      for (; getBots().size() > targetNbPlayers; )
      {
        int i = getBots().size() - 1;
        BotPlayer p = (BotPlayer) getBots().get(i);
        // The instance returned by removeBot is the one stored for reuse.
        p = removeBot(p);
        this.removedBots.add(p);
      }
    }
  }
}
