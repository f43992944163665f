/*
 * Keeps the solo score of one local player in a deathmatch. onHit and onKill add to damage, kill,
 * death and skill-shot counters, and each call rebuilds score from those counters. The same
 * handlers queue popup amounts per entity in pendingScores, which updateState turns into colored
 * popups and empties every frame. init must run before the handlers so that trackedPlayer is set,
 * and initNonClient creates the HUD and the popup layer that updateState draws into.
 * onGameFinished sends the counters and score through the login model and shows the score panel.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.menus.PanelManager;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.ScoringGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.deathmatch.DeathmatchGame;
import com.brimeno.shoot.model.hud.ScoreHud;
import com.brimeno.shoot.model.hud.popup.ScorePopups;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.projectile.RailBullet;
import com.brimeno.shoot.model.projectile.RocketBullet;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.util.Color2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SoloScoreType extends DeathmatchGame
{
   private static final Color2 HIGH_SCORE_COLOR = new Color2(1f, 0f, 0f, 1f);
   
   private static final Color2 LOW_SCORE_COLOR = new Color2(1f, 1f, 1f, 0.6f);
   
   /**
    * Points per damage unit or per event; both updateScore and the popup amounts use these, so
    * changing one moves the shown popups and the submitted score together.
    */
   private static int HIT_SCORE = 100, DAMAGE_PENALTY = 50, KILL_SCORE = 10000,
      DEATH_PENALTY = 4000, LONG_SHOT_BONUS = 2000, 
      PRECISION_BONUS = 3000;
   
   private ScoreboardPanel scorePanel2;
   
   private ScorePopups scoreLabels;
   
   /**
    * Raw map from Entity to the Integer popup amount gathered since the last updateState; several
    * hits on one entity in one frame add into a single entry.
    */
   private Map pendingScores;
   
   /**
    * Read by allowsRespawn only while the state is GAME_FINISHED; onGamePlaying sets it to false.
    */
   private boolean finished;
   
   private ScoringGame game;
   
   private ControllablePlayer trackedPlayer;
   
   private float damageDealt, damageTaken;
   
   private int score, deaths, kills, precisionHits, longShots;
   
   /**
    * 
    * Creates a solo score type
    * @param game 
    */
   public SoloScoreType(Game game)
   {
      super(game, GameMode.SOLO_SCORE, LevelType.DEATHMATCH);
      
      // The cast throws ClassCastException unless the given game is a ScoringGame, while a null
      // game passes the cast, which is why init checks for null.
      this.game = (ScoringGame)game;
      
      setScoreLimit(15);
      
      this.pendingScores = new HashMap();
   }
   
   /**
    * 
    * Adds to the score popup amount pending for an entity
    * @param player
    * @param scoreAmount 
    */
   private void addScore(Entity player, int scoreAmount)
   {
      Integer score;
      
      // A missing key starts the entry at the amount, otherwise the amounts add up, e.g. a 100 hit
      // followed by a -50 penalty leaves 50 pending.
      if((score = (Integer)pendingScores.get(player)) == null)
         pendingScores.put(player, scoreAmount);
      else 
         pendingScores.put(player, scoreAmount + score);
   }
   
   /**
    * 
    * Initializes the score type, resets variables
    */
   @Override
   public final void init()
   {
      super.init();
      
      // With no game, trackedPlayer keeps its earlier value, and every player comparison in onHit
      // and onKill is made against that value.
      if(game != null)
         this.trackedPlayer = game.getLocalPlayer();
      
      this.damageDealt = this.damageTaken = 0;
      // score is reset as well because it is only rebuilt on the next hit or kill.
      this.score = deaths = kills = longShots = precisionHits = 0;
   }
   
   @Override
   public final boolean allowsRespawn()
   {
      if(state == GameStateType.GAME_FINISHED) return finished;
      
      return super.allowsRespawn();
   } 
   
   /**
    * 
    * Adds the score HUD and the score popups to the world
    */
   @Override
   public final void initNonClient()
   {
      game.getWorld().addEntity(new ScoreHud(this));
      scoreLabels = new ScorePopups();
      game.getWorld().addEntity(scoreLabels);
      
      // the local player joins right away
      game.start();
   }
   
   /**
    * 
    * Handles kills, updated scores
    * @param victim
    * @param killer 
    */
   @Override
   public final void onKill(Player victim, Player killer)
   {
      super.onKill(victim, killer);
      
      // Counters and popups change only in exclude mode; outside it only the parent handling runs.
      if(game.isExcludeMode())
      {  
         if(victim == trackedPlayer)
         {
            ++deaths;
            
            addScore(trackedPlayer, -DEATH_PENALTY);
         }
         else if(killer == trackedPlayer)
         {
            ++kills;
            
            // The kill popup is queued at the victim's position, not the killer's.
            addScore(victim, KILL_SCORE);
         }
            
         updateScore();
      }
   }
   
   /**
    * 
    * Handles scores for hits
    */
   @Override
   public final void onHit(Player player, Entity victim, Damager damager)
   {
      super.onHit(player, victim, damager);
      
      if(victim == trackedPlayer && player != trackedPlayer)
      {
         damageDealt += damager.getDamage();
         
         // The popup amount is truncated to int, e.g. 1.5 damage gives 150.
         addScore(player, (int)(HIT_SCORE * damager.getDamage()));
         
         if(damager instanceof RailBullet)
         {
            // A rail hit counts only past a travel distance of 6, and a rocket hit only past 4; a
            // distance exactly equal to the limit does not count.
            if(((Projectile)damager).getTravelDistance() > 6)
               ++longShots;
         }
         else if(damager instanceof RocketBullet)
         {
            if(((Projectile)damager).getTravelDistance() > 4)
               ++precisionHits;
         }
      }
      
      if(player == trackedPlayer)
      {
         damageTaken += damager.getDamage();
         
         // The product is truncated before negation, so 1.5 damage queues -75.
         addScore(player, -(int)(DAMAGE_PENALTY * damager.getDamage()));
      }
      
      // Runs on every hit, even when neither branch changed a counter.
      updateScore();
   }
   
   /**
    * 
    * Updates the score based on score components
    */
   private void updateScore()
   {
      // Each damage term is truncated on its own, e.g. 2.5 dealt, 1 taken, 2 kills, 1 death and 1
      // long shot give 250 - 50 + (20000 - 4000) + 2000 = 18200.
      score = (int)(HIT_SCORE * damageDealt) 
         - (int)(DAMAGE_PENALTY * damageTaken) 
         + (KILL_SCORE * kills - DEATH_PENALTY * deaths)
         + (LONG_SHOT_BONUS * longShots + PRECISION_BONUS * precisionHits);
   }
   
   public final int getKills()
   {
      return kills;
   }
   
   public final float getDamageDone()
   {
      return damageDealt;
   }
   
   public final float getDamageTaken()
   {
      return damageTaken;
   }
   
   public final int getDeaths()
   {
      return deaths;
   }
   
   public final int getRailgunSkillShots()
   {
      return longShots;
   }
   
   public final int getRocketSkillShots()
   {
      return precisionHits;
   }
   
   public final int getScore()
   {
      return score;
   }
   
   /**
    * 
    * @param b 
    */
   private void setFinished(boolean b)
   {
      finished = b;
   }
   
   /**
    * 
    * Clears the finished flag when the game starts playing
    */
   @Override
   public final void onGamePlaying()
   {
      super.onGamePlaying();

      setFinished(false);
   }
   
   /**
    * 
    * Shows the score panel and submits the score
    */
   @Override
   public final void onGameFinished()
   {
      LoginModel login = GameSession.getLogin();
          
      final ScoreboardPanel panel;
      
      // The panel is marked pending before it is fetched and reset, and the counters are submitted
      // between those steps as they stood after the last updateScore.
      hud.setPendingPanel("SCORE_PANEL");
      
      panel = (ScoreboardPanel)hud.getPanel(
         "SCORE_PANEL", true);
      
      login.submitScore(game.getScoring(), damageDealt, damageTaken, 
         kills, deaths, longShots, precisionHits, score);
      
      panel.reset();
   }
   
   @Override
   protected final void playResultSound()
   {
      // The buzzer plays for every result, whatever the outcome.
      buzzerSound.play();
   }
   
   /**
    * 
    * Shows the pending score popups
    * @param time
    * @param delta 
    */
   @Override
   public final void updateState(long time, float delta)
   {
      super.updateState(time, delta);
      
      for(Iterator iter = pendingScores.entrySet().iterator();
         iter.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iter.next();
         
         final Color2 color;
         
         // Only amounts above 5000 turn red: a single kill (10000) does, while hit amounts need
         // more than 50 damage on one entity within one frame.
         if((Integer)entry.getValue() > 5000)
            color = HIGH_SCORE_COLOR;
         else color = LOW_SCORE_COLOR;
         
         scoreLabels.addPopup(((Entity)entry.getKey()).getPosition(),
            (Integer)entry.getValue(), color);
      }
      
      // Clearing after the loop drains the map each frame, so each queued amount is shown once.
      pendingScores.clear();
   }
   
   public final void retry()
   {
      // Delegates to the ScoringGame; no counter in this class changes here.
      game.resetScoring();
   }
   
   public final void nextMap()
   {
      game.nextRound();
   }
   
   /**
    * 
    * @param hud 
    */
   @Override
   public final void setHud(PanelManager hud)
   {
      super.setHud(hud);
      
      // The hud is cast to ChatScreen only outside server mode; the cast throws if some other
      // PanelManager is passed.
      if(!GameEngine.isServerMode())
      {
         ChatScreen t = (ChatScreen)hud;
         scorePanel2 = new ScoreboardPanel(t, this);
         t.addWidget(scorePanel2);
      }
   }
}
