/*
 * Display settings panel. buildLayout creates one combo box per setting and seeds each from the
 * global display config. prepare reloads the boxes from that config. applyChanges copies the box
 * values back, saves the config, and then either restarts the engine or only refreshes gamma and
 * the viewport. The inGame flag splits the screen: when true, the resolution, fullscreen, vsync,
 * high-refresh and particle boxes are never created and their stored values carry over unchanged.
 * ToggleFullscreenListener and onDetach keep the resolution list in step with the fullscreen
 * choice.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.engine.lighting.LightMapSize;
import com.brimeno.shoot.engine.particle.ParticleLevel;
import com.brimeno.shoot.model.state.GameStage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DisplayOptionsScreen extends DialogPanelBase {
   private static String screenName = "DISPLAY_OPTIONS";
   /**
    * When true, five boxes stay null, so every use of them in this class sits behind a !inGame
    * check, and new code must keep that guard.
    */
   boolean inGame;
   ComboBox resolutionBox;
   ComboBox fullscreenBox;
   ComboBox vsyncBox;
   ComboBox highRefreshBox;
   ComboBox gammaBox;
   ComboBox lightDetailsBox;
   ComboBox softShadowsBox;
   ComboBox ambientOcclusionBox;
   ComboBox fogDensityBox;
   ComboBox greyscaleFowBox;
   ComboBox particlesBox;

   public DisplayOptionsScreen(BaseMenu menu, boolean inGame) {
      super(menu, "DISPLAY_OPTIONS");
      this.inGame = inGame;
   }

   @Override
   public final void buildLayout(WidgetContainer container) {
      super.showMessage(container, "OPTIONS - DISPLAY");
      DisplaySettings settings = GameConfig.getInstance().display;
      SettingsPanel panel;
      (panel = new SettingsPanel(container)).setPosition(250, 300);
      if (!this.inGame) {
         // The list matches the saved fullscreen flag, and the first selection is the mode the
         // display is actually in, not the stored width and height.
         this.resolutionBox = new ComboBox(panel, "Resolution", resolutionItems(settings.fullscreen), GameEngine.getDisplay().getDisplayMode());
         this.fullscreenBox = this.addCheckbox(panel, "Fullscreen", Boolean.valueOf(settings.fullscreen));
         this.fullscreenBox.addClickListener(new ToggleFullscreenListener(this));
         // no fullscreen modes available: fall back to windowed only
         if (resolutionItems(true).length == 0) {
            this.resolutionBox.setItems(resolutionItems(false));
            // Forcing the box to false and disabling it also stops ToggleFullscreenListener from
            // swapping the list back, because that listener checks isDisabled first.
            this.fullscreenBox.setValue(Boolean.FALSE);
            this.fullscreenBox.setDisabled(true);
         }
      }

      if (!this.inGame) {
         this.vsyncBox = this.addCheckbox(panel, "Vertical sync.", Boolean.valueOf(settings.vsync));
         this.highRefreshBox = this.addCheckbox(panel, "High refresh rate (> 60Hz)", Boolean.valueOf(settings.highFrequency));
      }

      // Gamma runs from 0.5 to 2.0 in 0.1 steps, sixteen Float values, and applyChanges casts the
      // selection back to Float.
      this.gammaBox = new ComboBox(panel, "Gamma", new ComboItem[]{
         new ComboItem("0.5", 0.5F),
         new ComboItem("0.6", 0.6F),
         new ComboItem("0.7", 0.7F),
         new ComboItem("0.8", 0.8F),
         new ComboItem("0.9", 0.9F),
         new ComboItem("1.0", 1.0F),
         new ComboItem("1.1", 1.1F),
         new ComboItem("1.2", 1.2F),
         new ComboItem("1.3", 1.3F),
         new ComboItem("1.4", 1.4F),
         new ComboItem("1.5", 1.5F),
         new ComboItem("1.6", 1.6F),
         new ComboItem("1.7", 1.7F),
         new ComboItem("1.8", 1.8F),
         new ComboItem("1.9", 1.9F),
         new ComboItem("2.0", 2.0F)
      }, settings.gamma);
      this.lightDetailsBox = new ComboBox(panel, "Light details", new ComboItem[]{
         new ComboItem("Very low", LightMapSize.VERY_LOW),
         new ComboItem("Low", LightMapSize.LOW),
         new ComboItem("Medium", LightMapSize.MEDIUM),
         new ComboItem("High", LightMapSize.HIGH)
      }, settings.lightmapSize);
      this.softShadowsBox = this.addCheckbox(panel, "Soft shadows", Boolean.valueOf(settings.smoothShadows));
      // The values are Integer 0, 1 and 2, and applyChanges casts the selection to Integer, so any
      // new entry must also hold an Integer.
      this.ambientOcclusionBox = new ComboBox(panel, "Ambient occlusion", new ComboItem[]{
         new ComboItem("None", 0),
         new ComboItem("Medium", 1),
         new ComboItem("Full", 2)
      }, settings.ambientOcclusion);
      // Thirteen Float fractions with percent labels; for example, the label 15% stores 0.15F in
      // fowDensity.
      this.fogDensityBox = new ComboBox(panel, "Fog of war density", new ComboItem[]{
         new ComboItem("0%", 0.0F),
         new ComboItem("5%", 0.05F),
         new ComboItem("10%", 0.1F),
         new ComboItem("15%", 0.15F),
         new ComboItem("20%", 0.2F),
         new ComboItem("30%", 0.3F),
         new ComboItem("40%", 0.4F),
         new ComboItem("50%", 0.5F),
         new ComboItem("60%", 0.6F),
         new ComboItem("70%", 0.7F),
         new ComboItem("80%", 0.8F),
         new ComboItem("90%", 0.9F),
         new ComboItem("100%", 1.0F)
      }, settings.fowDensity);
      this.greyscaleFowBox = new ComboBox(panel, "Greyscale FOW", new ComboItem[]{
         new ComboItem("Enabled", Boolean.TRUE),
         new ComboItem("Disabled", Boolean.FALSE)
      }, settings.greyFow);
      if (!this.inGame) {
         this.particlesBox = new ComboBox(panel, "Particles amount", new ComboItem[]{
            new ComboItem("Low", ParticleLevel.LOW),
            new ComboItem("Medium", ParticleLevel.MEDIUM),
            new ComboItem("High", ParticleLevel.HIGH),
            new ComboItem("Extreme", ParticleLevel.EXTREME)
         }, settings.particles);
      }

      this.addButton("BACK", new BackToOptionsMainListener2(this));
      this.addButton("APPLY", new ApplyDisplayListener(this));
      this.addKeyListener(new EscapeToOptionsMainListener2(this));
   }

   /**
    * Builds one item per mode reported for the given fullscreen flag. Each label is width x
    * height, so a 1280 by 720 mode gives 1280x720, and the mode object is the value. With no modes
    * the result is a zero-length array, which buildLayout uses to detect that fullscreen is
    * unavailable.
    */
   static ComboItem[] resolutionItems(boolean fullscreen) {
      ArrayList items = new ArrayList();
      Iterator iterator = GameEngine.getDisplay().getDisplayModes(fullscreen).iterator();

      while(iterator.hasNext()) {
         DisplayModeInfo mode = (DisplayModeInfo)iterator.next();
         items.add(new ComboItem(mode.getWidth() + "x" + mode.getHeight(), mode));
      }

      return (ComboItem[])items.toArray(new ComboItem[((List)items).size()]);
   }

   @Override
   public final void prepare() {
      // Reloads every box from the saved config, so edits left without APPLY are dropped.
      // Resolution again follows the live display mode.
      super.prepare();
      DisplaySettings settings = GameConfig.getInstance().display;
      if (!this.inGame) {
         this.resolutionBox.setValue(GameEngine.getDisplay().getDisplayMode());
         this.fullscreenBox.setValue(settings.fullscreen);
         this.vsyncBox.setValue(settings.vsync);
         this.highRefreshBox.setValue(settings.highFrequency);
         this.particlesBox.setValue(settings.particles);
      }

      this.gammaBox.setValue(settings.gamma);
      this.lightDetailsBox.setValue(settings.lightmapSize);
      this.softShadowsBox.setValue(settings.smoothShadows);
      this.fogDensityBox.setValue(settings.fowDensity);
      this.greyscaleFowBox.setValue(settings.greyFow);
      this.ambientOcclusionBox.setValue(settings.ambientOcclusion);
   }

   void applyChanges() {
      // Starts from a fresh settings object and copies the sizes and antialiasing from the current
      // one, so values this screen does not edit survive unchanged.
      DisplaySettings newSettings = GameConfig.getInstance().createDisplaySettings();
      DisplaySettings current = GameConfig.getInstance().display;
      newSettings.screenWidth = current.screenWidth;
      newSettings.screenHeight = current.screenHeight;
      newSettings.winScreenWidth = current.winScreenWidth;
      newSettings.winScreenHeight = current.winScreenHeight;
      newSettings.antialiasing = current.antialiasing;
      newSettings.antialiasingSamples = current.antialiasingSamples;
      if (!this.inGame) {
         newSettings.fullscreen = (Boolean)this.fullscreenBox.getValue();
         // Only the size pair for the chosen mode takes the selected resolution; the other pair
         // keeps its copied value. For example, windowed at 1280x720 sets winScreenWidth to 1280
         // and winScreenHeight to 720 and leaves screenWidth and screenHeight as they were.
         if (newSettings.fullscreen) {
            newSettings.screenWidth = ((DisplayModeInfo)this.resolutionBox.getValue()).getWidth();
            newSettings.screenHeight = ((DisplayModeInfo)this.resolutionBox.getValue()).getHeight();
         } else {
            newSettings.winScreenWidth = ((DisplayModeInfo)this.resolutionBox.getValue()).getWidth();
            newSettings.winScreenHeight = ((DisplayModeInfo)this.resolutionBox.getValue()).getHeight();
         }

         newSettings.vsync = (Boolean)this.vsyncBox.getValue();
         newSettings.highFrequency = (Boolean)this.highRefreshBox.getValue();
         newSettings.particles = (ParticleLevel)this.particlesBox.getValue();
      } else {
         // In game these four come straight from the current settings, as do all sizes, so
         // needsRestart always ends up false on this path.
         newSettings.fullscreen = current.fullscreen;
         newSettings.vsync = current.vsync;
         newSettings.highFrequency = current.highFrequency;
         newSettings.particles = current.particles;
      }

      newSettings.targetFPS = current.targetFPS;
      newSettings.gamma = (Float)this.gammaBox.getValue();
      newSettings.lightmapSize = (LightMapSize)this.lightDetailsBox.getValue();
      newSettings.smoothShadows = (Boolean)this.softShadowsBox.getValue();
      newSettings.fowDensity = (Float)this.fogDensityBox.getValue();
      newSettings.greyFow = (Boolean)this.greyscaleFowBox.getValue();
      newSettings.ambientOcclusion = (Integer)this.ambientOcclusionBox.getValue();
      // Only size, fullscreen, vsync and refresh changes need a restart; gamma, lighting, shadows,
      // fog, greyscale, particles and occlusion do not. For example, changing only gamma from 1.0
      // to 1.2 gives false, so only gamma and the viewport are refreshed.
      boolean needsRestart = newSettings.screenWidth != current.screenWidth || newSettings.screenHeight != current.screenHeight || newSettings.fullscreen != current.fullscreen || newSettings.vsync != current.vsync || newSettings.highFrequency != current.highFrequency || newSettings.winScreenWidth != current.winScreenWidth || newSettings.winScreenHeight != current.winScreenHeight;
      // copy the chosen values into the active settings
      DisplaySettings target = GameConfig.getInstance().display;
      // target is read the same way as current, so these writes overwrite the values compared
      // above, and needsRestart must be computed before this point.
      target.screenWidth = newSettings.screenWidth;
      target.screenHeight = newSettings.screenHeight;
      target.winScreenWidth = newSettings.winScreenWidth;
      target.winScreenHeight = newSettings.winScreenHeight;
      target.fullscreen = newSettings.fullscreen;
      target.vsync = newSettings.vsync;
      target.highFrequency = newSettings.highFrequency;
      target.targetFPS = newSettings.targetFPS;
      target.antialiasing = newSettings.antialiasing;
      target.antialiasingSamples = newSettings.antialiasingSamples;
      target.lightmapSize = newSettings.lightmapSize;
      target.smoothShadows = newSettings.smoothShadows;
      target.fowDensity = newSettings.fowDensity;
      target.greyFow = newSettings.greyFow;
      target.particles = newSettings.particles;
      target.ambientOcclusion = newSettings.ambientOcclusion;
      target.gamma = newSettings.gamma;
      GameConfig.getInstance().save();
      // The target fields must already be written here, because the non-restart path reads gamma
      // back from the config.
      applyDisplaySettings(this.screen, needsRestart);
      this.screen.getPanel("OPTIONS_MAIN", needsRestart);
   }

   /**
    * Static, so it needs only a menu. With restart it unloads the menu, broadcasts scene message
    * 113, restarts the engine, broadcasts 114 and reloads the menu, in that order, so the menu is
    * unloaded while the engine restarts. Without restart it only sets gamma from the config and
    * recalculates the viewport.
    */
   public static void applyDisplaySettings(BaseMenu menu, boolean restart) {
      if (restart) {
         menu.unload();
         GameStage.broadcast(new SceneMessage(113));
         GameEngine.getInstance().restart();
         GameStage.broadcast(new SceneMessage(114));
         menu.reload();
      } else {
         GameEngine.getDisplay().setGamma(GameConfig.getInstance().display.gamma);
         GameEngine.getRenderer().calculateViewport();
      }

   }

   @Override
   public final void onDetach() {
      super.onDetach();
      DisplaySettings settings = GameConfig.getInstance().display;
      if (!this.inGame) {
         this.resolutionBox.setItems(resolutionItems(settings.fullscreen));
         this.resolutionBox.setValue(GameEngine.getDisplay().getDisplayMode());
         this.fullscreenBox.setValue(settings.fullscreen);
      }

   }
}
