/*
 * Runs a game through a state machine that the constructor builds with one state object per phase,
 * starting in LOBBY. updateState, handleMessage and onStateChanged all forward to that machine,
 * and getState2 reads the current phase back from it. Players join through the players list and
 * onPlayerAdded, and bots that join during GAME_PLAYING are respawned at once. A map change only
 * sets the index and sends a LOADING_WORLD message to the game entity. Kills and hits run game
 * rules only while the phase is GAME_PLAYING.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.state.StateMachine;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.gameplay.GameStartState;
import com.brimeno.shoot.model.game.states.gameplay.HudUpdateState;
import com.brimeno.shoot.model.game.states.gameplay.IdleState;
import com.brimeno.shoot.model.game.states.gameplay.LoadingState;
import com.brimeno.shoot.model.game.states.gameplay.PlayerSpawnState;
import com.brimeno.shoot.model.game.states.gameplay.TimedWaitState;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.model.game.GameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameBase extends Game implements BotProvider
{
  private List botPlayers = new ArrayList();
  private Random r;
  private StateMachine stateMachine;

  public GameBase()
  {
    new Random();
    // stateMachine stays null until this line, so getState2 falls back to the superclass while
    // the superclass constructor runs.
    stateMachine = new StateMachine(this);
    // Every GameStateType except NO_STATE gets a state object here, so a later changeTo(NO_STATE)
    // has no registered state.
    stateMachine.addState(GameStateType.LOBBY, new IdleState());
    stateMachine.addState(GameStateType.LOADING_WORLD, new HudUpdateState());
    stateMachine.addState(GameStateType.GAME_BEFORE, new GameStartState());
    stateMachine.addState(GameStateType.GAME_PLAYING, new PlayerSpawnState());
    stateMachine.addState(GameStateType.GAME_FINISHED, new TimedWaitState());
    stateMachine.addState(GameStateType.GLOBAL_STATE, new LoadingState());

    // LOBBY is the starting current state, while GLOBAL_STATE is set as the global state instead
    // of being entered as a phase.
    stateMachine.setCurrentState(GameStateType.LOBBY);
    stateMachine.setGlobalState(GameStateType.GLOBAL_STATE);
  }

  @Override
  public final boolean isFinished()
  {
    return true;
  }

  public final void start()
  {
    // start always places the local player in team 0.
    spawnLocalPlayer(0);
  }

  public final void spawnLocalPlayer(int teamId)
  {
    // A second call keeps the existing player, so its teamId argument is then ignored.
    if (localPlayer == null)
    {
      // The player's name and account identity are copied from the session's login model.
      LoginModel lm = GameSession.getLogin();
      localPlayer = new ControllablePlayer(lm.getPseudo());
      localPlayer.setAccountType(lm.getAccountType());
      localPlayer.setAccountId(lm.getAccountId());
      localPlayer.setAccountExternalId(lm.getAccountExternalId());
      localPlayer.setTeamId(teamId);
      // The player must reach the world, the players list and onPlayerAdded, so that the game type
      // also learns of it.
      world.setLocalPlayer(localPlayer);
      players.add(localPlayer);
      onPlayerAdded(localPlayer);
    }
  }

  @Override
  public final BotPlayer createBot(String name, BotLevel level)
  {
    BotPlayer bot = GameUtils.addBot(this, name, level);
    players.add(bot);
    onPlayerAdded(bot);
    // During GAME_PLAYING the bot gets a random respawn immediately; in any other phase it is only
    // registered and waits for later spawning.
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      getGameType().respawnPlayerRandom(bot);
    }
    return bot;
  }

  /**
   * Adds an existing bot, such as one kept by SkirmishGame, and records it in botPlayers.
   */
  public final BotPlayer addBot(BotPlayer bot)
  {
    // Unlike createBot, this records the bot in botPlayers, so getBots and clearBots can reach it.
    botPlayers.add(bot);
    players.add(bot);
    onPlayerAdded(bot);
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      getGameType().respawnPlayerRandom(bot);
    }
    return bot;
  }

  public final BotPlayer removeBot(BotPlayer bot)
  {
    // The same instance is returned so a caller can keep it and add it back later with addBot.
    super.removePlayer(bot);
    botPlayers.remove(bot);
    return bot;
  }

  public final void clearBots()
  {
    // Bots are detached one by one while the list is still intact, and the list is cleared only
    // after the loop, so no index shifts during removal.
    for (int i = 0; i < botPlayers.size(); i++)
    {
      super.removePlayer((BotPlayer) botPlayers.get(i));
    }
    botPlayers.clear();
  }

  @Override
  public final List getBots()
  {
    // The field itself is returned, so callers see later additions and removals.
    return botPlayers;
  }

  @Override
  public void updateState(long tick, float delta)
  {
    stateMachine.updateState(tick, delta);
  }

  @Override
  public final boolean handleMessage(EntityMessage message)
  {
    // The boolean result is whatever the state machine reports for the message.
    return stateMachine.handleMessage(message);
  }

  @Override
  public final void onStateChanged(GameStateType msg)
  {
    // A phase change is delegated to the machine, which switches to the state registered for that
    // type.
    stateMachine.changeTo(msg);
  }

  @Override
  public final GameStateType getState2()
  {
    if (stateMachine != null)
    {
      return (GameStateType) stateMachine.getState();
    }
    return super.getState2();
  }

  @Override
  public final boolean canStart()
  {
    // Starting is allowed only while the phase is GAME_PLAYING; every other phase returns false.
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      return true;
    }
    return false;
  }

  @Override
  public final boolean isEnded()
  {
    // Delegates to loadMap on the current map. GameEvents.handleMapLoadFailure uses the result
    // to choose its path.
    return loadMap(getCurrentMap());
  }

  public void nextRound()
  {
    // The index may run past the last map because loadMap wraps it; for example, with 3 maps index
    // 2 becomes 3 % 3 = 0.
    loadMap(getMapIndex() + 1);
  }

  public final void restartGame()
  {
    // A restart always goes back to the first map in the rotation.
    loadMap(0);
  }

  private void loadMap(int mapIndex)
  {
    // maps must be non-empty, because an integer % 0 throws ArithmeticException.
    setMapIndex(mapIndex % maps.size());
    // The game entity receives message code 11 carrying LOADING_WORLD, so loading starts through
    // the entity messaging path rather than a direct call.
    EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME_ID, (short) 11, GameStateType.LOADING_WORLD);
    GameEngine.getEntities().sendMessage(msg);
  }

  @Override
  public final void onPlayerKilled(Player who, Damager by, DeathType deathType, float angle, float vel)
  {
    // The superclass bookkeeping runs in every phase, but death handling in GameEvents runs only
    // during play.
    super.onPlayerKilled(who, by, deathType, angle, vel);
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      GameEvents.handlePlayerDeath(this, who, by.getCreature(), deathType, angle, vel, by.getDamagerType());
    }
  }

  @Override
  public final void onHit(Damager victim, Attackable by, boolean death)
  {
    super.onHit(victim, by, death);
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      // Damage is applied only if canDamage allows it for the victim's creature and the attacker.
      if (canDamage(victim.getCreature(), by))
      {
        GameUtils.applyDamage(this, victim, by, death);
      }
    }
  }

  @Override
  public final void onPickup(PickableEntity sprite, Collidable by)
  {
    // Pickup effects apply in every phase, with no state check.
    GameUtils.applyPickupEffect(sprite, by);
  }

  @Override
  public final void onChat(Player sender, String message)
  {
    super.onChat(sender, message);
    // The chat text is also passed to GameUtils.sayMessage under the sender's name.
    GameUtils.sayMessage(message, sender.getPseudo());
  }

  @Override
  public final void onPlayerScore(Player who, float score)
  {
    super.onPlayerScore(who, score);
    GameUtils.notifyBots(this, who, score);
  }

  @Override
  public final void onPlayerAdded(Player who)
  {
    // The game type hears of the player before the superclass handles the addition.
    gameType.onPlayerJoined(who);
    super.onPlayerAdded(who);
  }
}
