/*
 * A lazily created singleton that owns every settings section of config.xml. The field initializer
 * registers the display section before the constructor body runs. After that come one
 * ControlsConfig per controller type, then player, sound and multiplayer, in that order. After
 * load, selectedBinding points at the chosen controls entry, and selectBinding keeps it and the
 * selected flags in step. createDisplaySettings and applyDisplaySettings let display values be
 * edited on a separate instance and then copied into the registered one.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.input.mapping.ControllerMapping;

import java.util.List;

public final class GameConfig extends ConfigFile {
   private static final String FILE_NAME = "config.xml";
   private static GameConfig instance;
   public DisplaySettings display = (DisplaySettings)this.register(new DisplaySettings(this));
   public ControlsConfig selectedBinding;
   private ControlsConfig[] controls;
   public PlayerSettings player;
   public SoundSettings sound;
   public MultiplayerSettings multiplayer;

   private GameConfig() {
      ControllerMapping.init();
      List types = ControllerMapping.getTypes();
      // The array index follows the order of the type list. controls[0], the first type, is the
      // fallback used in load.
      this.controls = new ControlsConfig[types.size()];

      for(int i = 0; i < types.size(); ++i) {
         String type = (String)types.get(i);
         this.controls[i] = (ControlsConfig)this.register(new ControlsConfig(this, type, ControllerMapping.getMapping(type)));
      }

      this.player = (PlayerSettings)this.register(new PlayerSettings(this));
      this.sound = (SoundSettings)this.register(new SoundSettings(this));
      this.multiplayer = (MultiplayerSettings)this.register(new MultiplayerSettings(this));
   }

   @Override
   public final void load() {
      super.load();

      // The loop has no break, so if several entries come back selected, the last one becomes
      // selectedBinding while the others keep their flag.
      for(int i = 0; i < this.controls.length; ++i) {
         if(this.controls[i].selected) {
            this.selectedBinding = this.controls[i];
         }
      }

      // With no selected entry, the first type is chosen and flagged, so getSelectedType agrees
      // with selectedBinding.
      if(this.selectedBinding == null) {
         this.selectedBinding = this.controls[0];
         this.selectedBinding.selected = true;
      }

   }

   /**
    * Changes only selectedBinding and leaves every selected flag as it is, so getSelectedType can
    * still report a different type. An unknown type changes nothing.
    */
   public final void setActiveType(String type) {
      for(int i = 0; i < this.controls.length; ++i) {
         if(this.controls[i].getType().equals(type)) {
            this.selectedBinding = this.controls[i];
            break;
         }
      }

   }

   /**
    * Unlike setActiveType, this rewrites every flag. An unknown type clears all flags but leaves
    * selectedBinding on its old entry.
    */
   public final void selectBinding(String type) {
      for(int i = 0; i < this.controls.length; ++i) {
         if(this.controls[i].getType().equals(type)) {
            this.controls[i].selected = true;
            this.selectedBinding = this.controls[i];
         } else {
            this.controls[i].selected = false;
         }
      }

   }

   public final String getSelectedType() {
      for(int i = 0; i < this.controls.length; ++i) {
         if(this.controls[i].selected) {
            return this.controls[i].getType();
         }
      }

      // Reached only when no entry is flagged, for example after selectBinding with an unknown
      // type.
      return "KEYBOARD_MOUSE";
   }

   public static GameConfig getInstance() {
      if(instance == null) {
         instance = new GameConfig();
      }

      return instance;
   }

   public final DisplaySettings createDisplaySettings() {
      // The new instance is not passed to register, unlike the display field, and it starts from
      // constructor defaults rather than from the current display values.
      return new DisplaySettings(this);
   }

   public final void applyDisplaySettings(DisplaySettings settings) {
      // Copies the same seventeen fields as DisplaySettings.attachTo, so
      // display.attachTo(settings) has the same effect. A new display field must be added in both
      // places.
      DisplaySettings target = this.display;
      DisplaySettings source = settings;
      target.screenWidth = source.screenWidth;
      target.screenHeight = source.screenHeight;
      target.winScreenWidth = source.winScreenWidth;
      target.winScreenHeight = source.winScreenHeight;
      target.fullscreen = source.fullscreen;
      target.vsync = source.vsync;
      target.highFrequency = source.highFrequency;
      target.targetFPS = source.targetFPS;
      target.antialiasing = source.antialiasing;
      target.antialiasingSamples = source.antialiasingSamples;
      target.lightmapSize = source.lightmapSize;
      target.smoothShadows = source.smoothShadows;
      target.fowDensity = source.fowDensity;
      target.greyFow = source.greyFow;
      target.particles = source.particles;
      target.ambientOcclusion = source.ambientOcclusion;
      target.gamma = source.gamma;
   }

   @Override
   public final String getFileName() {
      return "config.xml";
   }
}
