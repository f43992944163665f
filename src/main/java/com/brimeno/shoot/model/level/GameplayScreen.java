/*
 * Runs one level of play: loadLevel resets the shared engine singletons, loads the map and
 * registers each game player, and start() places the camera, picks an ambient loop and starts
 * music. After that, updateState and draw run each frame, and dispose tears everything down. The
 * screen tracks which player the camera follows, starting with none. With no player followed, the
 * camera shows an overview of the map around a fixed anchor. The focus moves through the players
 * list when the focus key is pressed, or when the followed player's state drops to 0. loadLevel
 * must run before updateState or dispose, which read the players list and map.
 */
package com.brimeno.shoot.model.level;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.batch.BatchRenderer;
import com.brimeno.shoot.engine.sprite.SpriteBatch2;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.creature.controllable.ControlType;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.AnchorEntity;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.traits.Drawable2;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.render.LightingRenderer;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.projectile.BigPlasmaBullet;
import com.brimeno.shoot.model.projectile.BouncingPlasmaBullet;
import com.brimeno.shoot.model.projectile.MachineGunBullet;
import com.brimeno.shoot.model.projectile.PlasmaBullet;
import com.brimeno.shoot.model.projectile.RailBullet;
import com.brimeno.shoot.model.projectile.RocketBullet;
import com.brimeno.shoot.model.projectile.ShotgunBullet;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.Iterator;
import java.util.List;

public final class GameplayScreen implements Updatable, Drawable2 {
   private EntityFactory entities;
   private BulletUtil effects;
   private Game game;
   /**
    * Lighting engine fetched from GameEngine; updateCamera turns it off in overview mode and on
    * while a player is followed.
    */
   private LightingEngine lighting;
   private LayerManager renderer;
   private LightingRenderer hud;
   /**
    * Fixed anchor that the camera follows whenever activePlayer is null.
    */
   private AnchorEntity focus;
   private GameMap level;
   private Player activePlayer;
   private PhysicsWorld frameTimer;
   private IngameInputHandler inputHandler;
   private EntityRegistry entityManager;
   private List players;
   private Sound backgroundSound;
   private long startTime;
   /**
    * Set once the spawn message has been sent for the current level; loadLevel clears it so each
    * load sends exactly one.
    */
   private boolean endMessageSent;

   public GameplayScreen(Game game) {
      this.game = game;
      this.lighting = GameEngine.getLighting();
      this.renderer = LayerManager.getInstance();
      this.entities = EntityFactory.getInstance();
      this.effects = new BulletUtil();
      this.frameTimer = PhysicsWorld.getInstance();
      this.entityManager = EntityRegistry.getInstance();
      this.hud = new LightingRenderer();
      this.focus = new AnchorEntity();
      // The handler is looked up by string key and cast, so a handler of another type under that
      // key fails here with ClassCastException.
      this.inputHandler = (IngameInputHandler)GameEngine.getInput().getHandler("INGAME_INPUT_HANDLER");
   }

   public final boolean loadLevel(MapInfo mapInfo) {
      // init runs before anything else, so the shared registries start empty even if the map load
      // below fails.
      this.init();
      this.players = this.game.getPlayers();
      this.level = new GameMap();
      this.endMessageSent = false;
      boolean loaded = this.level.load(this.game, mapInfo);
      if (loaded) {
         // Places the anchor at the midpoint of the width*0.5 by height*0.5 extent that
         // updateCamera fits the overview to; for a 100 by 60 map, that is (25, 15).
         this.focus.setPosition(this.level.getWidth() * 0.5F / 2.0F, this.level.getHeight() * 0.5F / 2.0F);
         this.focus.setRotation(0.0F);
         preloadTextures();

         Player player;
         for(Iterator iterator = this.players.iterator(); iterator.hasNext(); this.addPlayer(player)) {
            player = (Player)iterator.next();
         }

         // The local player is positioned and reset, but the camera starts in overview mode;
         // switchPlayer picks a player later.
         this.activePlayer = null;
         if ((player = this.game.getLocalPlayer()) != null) {
            player.setPosition(0.0F, 0.0F);
            ControllablePlayer controlled = (ControllablePlayer)player;
            player.reset(true);
         } else {
            this.activePlayer = null;
         }
      }

      return loaded;
   }

   private void init() {
      this.entityManager.init();
      this.lighting.reset();
      this.frameTimer.init();
      this.renderer.init();
      this.entities.init();
      this.effects.init();
      // Cleared here and reassigned in loadLevel, so players is null between init and that
      // assignment.
      this.players = null;
      this.hud.init();
   }

   /**
    * Only drops the camera focus when the removed player is the one followed; the list and the
    * entity registry are left unchanged.
    */
   public final void removePlayer(Player player) {
      if (player == this.activePlayer) {
         this.setActivePlayer((Player)null);
      }

   }

   public final void addPlayer(Player player) {
      // onInitialize runs before the player gets a fresh id and is registered.
      player.onInitialize(this, this.game.getGameType());
      player.setId(EntityRegistry.nextId());
      this.entityManager.addEntity(player);
   }

   private EntityRegistry getEntityManager() {
      return this.entityManager;
   }

   private List getPlayers() {
      return this.players;
   }

   private static void preloadTextures() {
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
      RailBullet.load();
      PlasmaBullet.load();
      BouncingPlasmaBullet.load();
      BigPlasmaBullet.load();
      MachineGunBullet.load();
      ShotgunBullet.load();
      RocketBullet.load();
   }

   /**
    * Picks between overview mode (no active player) and follow mode, then hands the result,
    * possibly null, to the world's focusOn.
    */
   public final void updateCamera() {
      Camera camera = Camera.getInstance();
      boolean hasPlayer = this.activePlayer != null;
      float scale;
      if (!hasPlayer) {
         // The fit scale is capped at 1.0, so the overview can zoom out to show a large map but
         // never zooms in past 1.
         scale = Math.min(1.0F, Camera.fitScale(this.level.getWidth() * 0.5F, this.level.getHeight() * 0.5F));
         camera.follow(this.focus, 1, scale, 1500.0F);
         camera.setSmoothing(false, 0.3F);
         this.lighting.setLightingActive(false);
      } else {
         boolean fpsMode = GameConfig.getInstance().selectedBinding.controlType != ControlType.FPS;
         boolean snap = GameConfig.getInstance().player.smoothCamera;
         boolean isLocal = this.activePlayer == this.game.getLocalPlayer();
         // A local player uses its own control mode; any other player gets mode 1 unless the
         // selected binding's control type is FPS, in which case it gets 0.
         int mode = isLocal ? this.game.getLocalPlayer().getControlMode() : (fpsMode ? 1 : 0);
         if (!isLocal && mode == 1) {
            camera.setOffset(0.0F, 0.0F);
         }

         // Smoothing comes from the local player's scheme, or a fixed 0.05 for others; smoothing
         // is always on for others, and follows the smoothCamera setting for the local player.
         float smoothing = isLocal ? this.game.getLocalPlayer().getScheme().getSmoothingValue() : 0.05F;
         camera.follow(this.activePlayer, mode, 1.0F);
         camera.setSmoothing(isLocal ? snap : true, smoothing);
         this.lighting.setLightingActive(true);
      }

      this.game.getWorld().focusOn(this.activePlayer);
   }

   public final void start() {
      // Recorded once at start; getStartTime exposes it as the level's reference time.
      this.startTime = GameEngine.getTimer().getClock().getWorldTime();
      this.lighting.setEnabled(true);
      this.lighting.setCurrentSource(Camera.getInstance().getLighting());
      Camera cam = Camera.getInstance();
      // Jumping to the anchor first makes the camera begin at the map centre instead of gliding in
      // from its last position.
      cam.jumpTo(this.focus, 1.0F);
      this.updateCamera();
      String[] sounds = new String[]{"fx/fan4.wav", "fx/ambient1.wav", "fx/ambient2.wav", "fx/ambient3.wav"};
      // Chooses one of the four ambient loops with MathUtil.randomInt; the loop plays at volume
      // 0.6.
      String path = sounds[MathUtil.randomInt(sounds.length)];
      this.backgroundSound = GameEngine.getResourceLoader().newSource(true, "backSound", path, true);
      this.backgroundSound.setVolume(0.6F);
      this.backgroundSound.play();
      GameEngine.getResourceLoader().playNextTrack();
   }

   private void stop() {
      if (this.backgroundSound != null) {
         this.backgroundSound.stop();
         this.backgroundSound.dispose();
      }

   }

   public final long getStartTime() {
      return this.startTime;
   }

   private void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   /**
    * Expects loadLevel to have run, since level and players are dereferenced without null checks.
    * Players are disposed after the shared registries are torn down.
    */
   public final void dispose() {
      if (this.backgroundSound != null) {
         this.backgroundSound.stop();
         this.backgroundSound.dispose();
      }

      this.game.disposeWorld();
      this.level.dispose();
      BulletUtil effects = this.effects;
      this.renderer.dispose();
      this.entities.dispose();
      this.frameTimer.dispose();
      this.entityManager.dispose();
      GameEngine.getEntities().flush();
      GameEngine.getResourceLoader().getLoadedSounds().clear();
      Iterator iterator = this.players.iterator();

      while(iterator.hasNext()) {
         Player player = (Player)iterator.next();
         player.dispose();
      }

      this.hud.dispose();
      System.gc();
   }

   public final void updateState(long delta, float time) {
      this.frameTimer.updateState(delta, time);
      // The static step and ray-cast counters are zeroed each frame right after the physics
      // update.
      PhysicsWorld.stepCount = 0;
      PhysicsWorld.rayCastCount = 0;
      GameStateType state = this.game.getState2();
      // Focus switching runs only while the game is playing or finished, and only if the game type
      // lets the local player join. A key press cycles towards "no focus"; a followed player whose
      // state drops to 0 is replaced by the next player whose state is not 0.
      if ((state == GameStateType.GAME_PLAYING || state == GameStateType.GAME_FINISHED) && this.game.getGameType().canJoin(this.game.getLocalPlayer())) {
         if (this.inputHandler.changeCamFocusKey.isPendingTrigger() && !this.game.isPaused()) {
            this.switchPlayer(true);
            // The key is marked triggered only after a successful switch, so a press made while
            // paused stays pending until the game is unpaused.
            this.inputHandler.changeCamFocusKey.markTriggered();
         } else if (this.activePlayer != null && this.activePlayer.getState() == 0) {
            this.switchPlayer(false);
         }
      }

      this.entityManager.updateState(delta, time);
      this.entities.updateState(delta, time);
      this.level.updateState(delta, time);
      // Sends one spawn message per level, on the first frame the map reports ready.
      if (!this.endMessageSent && this.level.isReady()) {
         EntityMessage spawnMessage = GameEngine.getEntities().createMessage(EntityRegistry.SPAWN_PLAYER, (short)2);
         GameEngine.getEntities().sendMessage(spawnMessage);
         this.endMessageSent = true;
      }

      // An indexed loop reads size() on every pass, so it tolerates the list changing length
      // between iterations.
      for(int i = 0; i < this.players.size(); ++i) {
         Player player = (Player)this.players.get(i);
         player.updateState(delta, time);
      }

      Camera.getInstance().updateState(delta, time);
      this.effects.updateState(delta, time);
      this.lighting.updateState(delta, time);
   }

   private static void sendSpawnMessage() {
      EntityMessage spawnMessage = GameEngine.getEntities().createMessage(EntityRegistry.SPAWN_PLAYER, (short)2);
      GameEngine.getEntities().sendMessage(spawnMessage);
   }

   private void handleSwitchInput() {
      GameStateType state = this.game.getState2();
      if ((state == GameStateType.GAME_PLAYING || state == GameStateType.GAME_FINISHED) && this.game.getGameType().canJoin(this.game.getLocalPlayer())) {
         if (this.inputHandler.changeCamFocusKey.isPendingTrigger() && !this.game.isPaused()) {
            this.switchPlayer(true);
            this.inputHandler.changeCamFocusKey.markTriggered();
         } else if (this.activePlayer != null && this.activePlayer.getState() == 0) {
            this.switchPlayer(false);
         }
      }

   }

   /**
    * Moves focus to the next player after the current one whose state is not 0. Example with [A,
    * B, C]: if C is focused, toNone=true clears the focus, and toNone=false searches from A. If A
    * is focused, B and C are searched; when both have state 0 and toNone is false, the search
    * restarts at A. If the current player is not in the list, newFocus stays null.
    */
   private void switchPlayer(boolean toNone) {
      Player newFocus = null;
      if (this.activePlayer != null) {
         for(int i = 0; i < this.players.size(); ++i) {
            Player player = (Player)this.players.get(i);
            if (player == this.activePlayer) {
               if (i + 1 == this.players.size()) {
                  if (toNone) {
                     newFocus = null;
                     break;
                  }

                  newFocus = this.findAlivePlayer(0);
                  break;
               }

               newFocus = this.findAlivePlayer(i + 1);
               if (!toNone && newFocus == null) {
                  newFocus = this.findAlivePlayer(0);
               }
               break;
            }
         }
      } else {
         newFocus = this.findAlivePlayer(0);
      }

      // setActivePlayer is called only on a real change, so the camera and world focus are not
      // reset when the choice is unchanged.
      if (newFocus != this.activePlayer) {
         this.setActivePlayer(newFocus);
      }

   }

   /**
    * Scans forward from startIndex modulo size to the end of the list without wrapping. It returns
    * the first player whose state is not 0, or null for an empty list or no match.
    */
   private Player findAlivePlayer(int startIndex) {
      if (this.players.size() > 0) {
         for(int search = startIndex % this.players.size(); search < this.players.size(); ++search) {
            Player candidate = (Player)this.players.get(search);
            if (candidate.getState() != 0) {
               return candidate;
            }
         }
      }

      return null;
   }

   /**
    * Every focus change goes through here, so the game's focused player and the camera mode stay
    * in step.
    */
   public final void setActivePlayer(Player player) {
      this.activePlayer = player;
      this.game.setFocusedPlayer(player);
      this.updateCamera();
   }

   public final Player getActivePlayer() {
      return this.activePlayer;
   }

   public final BulletUtil getEffects() {
      return this.effects;
   }

   public final GameMap getLevel() {
      return this.level;
   }

   /**
    * Draw counters are zeroed each frame. Gamma is enabled only while the followed player's state
    * is 1.
    */
   public final void draw() {
      Camera.getInstance().applyFullView();
      BatchRenderer.drawCount = 0;
      SpriteBatch2.drawCalls = 0;
      SpriteBatch2.renderedCount = 0;
      LightingRenderer hud = this.hud;
      boolean gammaEnabled;
      if (this.activePlayer != null && this.activePlayer.getState() == 1) {
         gammaEnabled = true;
      } else {
         gammaEnabled = false;
      }

      hud.setGammaEnabled(gammaEnabled);
      // The layers are rendered into the HUD's light map between beginLight and endLight; the
      // lighting engine and HUD draw only after that pass is complete.
      this.hud.beginLight();
      this.renderer.renderLighting(this.lighting, this.hud.getLightMap());
      this.hud.endLight();
      this.lighting.renderLighting();
      this.hud.draw();
   }
}
