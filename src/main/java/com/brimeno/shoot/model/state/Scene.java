/*
 * Base for every scene: each frame it updates login, network, the subclass, the message box and
 * audio in a fixed order, then draws unless in server mode.
 */
package com.brimeno.shoot.model.state;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.scene.SceneState;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.message.MessageBox;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;

/**
 * 
 * Base scene that updates the login, network, message box and audio each
 * frame, and draws unless running in server mode
 */
public abstract class Scene extends SceneState implements Updatable
{
   protected LoginModel login;
   
   private NetManager network;
   
   private MessageBox effects;
   
   private AudioVolumes resources;
   
   /**
    * 
    * Creates a scene with the default priority
    */
   public Scene(String name)
   {
      // Priority 4 is passed to SceneState unchanged.
      this(name, 4);
   }
   
   /**
    * 
    * @param name
    * @param priority 
    */
   public Scene(String name, int priority)
   {
      super(name, priority);
      
      // Shared services are fetched once at construction, so they must already exist before any
      // scene is built.
      this.network = GameSession.getNetwork();
      this.effects = GameSession.getWorld();
      this.resources = GameEngine.getResourceLoader();
      this.login = GameSession.getLogin();
   }
   
   @Override
   public final void onUpdate(long time, float delta)
   {
      // Final so that subclasses hook in through updateState and draw; login updates first, before
      // network and scene logic.
      login.updateState(time, delta);
      
      if(isNetworkEnabled()) 
         network.updateState(time, delta);
      
      updateState(time, delta);
      effects.updateState(time, delta);
      resources.updateState(time, delta);
            
      if(!GameEngine.isServerMode())
      {
         // The subclass draws before the message box, so the box is drawn after the scene.
         draw();
         effects.draw();
      }
   }
   
   protected abstract void draw();
   
   /**
    * Subclasses may override this to return false, which skips network updates for that scene.
    */
   protected boolean isNetworkEnabled()
   {
      return true;
   }
}
