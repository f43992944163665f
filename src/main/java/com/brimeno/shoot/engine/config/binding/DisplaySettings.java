/*
 * Holds the game's video options with their defaults and moves them to and from an XML element
 * named display. The constructor picks starting values from the engine mode and the desktop
 * display mode. readFrom then overlays whatever the file holds, and toNode writes every field back
 * as one text child per field. attachTo copies all seventeen fields from another instance, so an
 * edited copy can be applied in one call. The fields are public and are set directly by other
 * code, and both methods spell out the tag strings as literals.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.engine.lighting.LightMapSize;
import com.brimeno.shoot.engine.particle.ParticleLevel;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DisplaySettings extends ConfigEntry {
   private static final String DISPLAY_TAG = "display";
   private static final String SCREEN_WIDTH_TAG = "screenWidth";
   private static final String SCREEN_HEIGHT_TAG = "screenHeight";
   private static final String WIN_SCREEN_WIDTH_TAG = "winScreenWidth";
   private static final String WIN_SCREEN_HEIGHT_TAG = "winScreenHeight";
   private static final String FULLSCREEN_TAG = "fullscreen";
   private static final String VSYNC_TAG = "vsync";
   private static final String HIGH_FREQUENCY_TAG = "highFrequency";
   private static final String ANTIALIASING_TAG = "antialiasing";
   private static final String ANTIALIASING_SAMPLES_TAG = "antialiasingSamples";
   private static final String TARGET_FPS_TAG = "targetFPS";
   private static final String LIGHTMAP_SIZE_TAG = "lightmapSize";
   private static final String SMOOTH_SHADOWS_TAG = "smoothShadows";
   private static final String FOW_DENSITY_TAG = "fowDensity";
   private static final String GREY_FOW_TAG = "greyFow";
   private static final String PARTICLES_TAG = "particles";
   private static final String AMBIENT_OCCLUSION_TAG = "ambientOcclusion";
   private static final String GAMMA_TAG = "gamma";
   /**
    * screenWidth and screenHeight follow the desktop mode in the constructor, while winScreenWidth
    * and winScreenHeight start at 1024x768 in every mode.
    */
   public int screenWidth;
   public int screenHeight;
   public int winScreenWidth;
   public int winScreenHeight;
   public boolean fullscreen;
   public boolean vsync;
   public boolean highFrequency;
   public boolean antialiasing;
   public int antialiasingSamples;
   public int targetFPS;
   public LightMapSize lightmapSize;
   public boolean smoothShadows;
   public float fowDensity;
   public boolean greyFow;
   public ParticleLevel particles;
   public int ambientOcclusion;
   public float gamma;

   /**
    * Defaults are chosen in two steps. A client takes the desktop mode when the display reports
    * one, and otherwise 1024x768 windowed. Server mode takes 1024x768 with fullscreen set. The
    * local-only check that follows can then override the fullscreen flag from either branch.
    */
   protected DisplaySettings(ConfigFile config) {
      super(config);
      DisplayModeInfo desktopMode;
      if(!GameEngine.isServerMode()) {
         // default to the desktop resolution in fullscreen when it is known
         if((desktopMode = GameEngine.getDisplay().getDefaultDisplayMode()) != null) {
            this.screenWidth = desktopMode.getWidth();
            this.screenHeight = desktopMode.getHeight();
            this.fullscreen = true;
         } else {
            this.screenWidth = 1024;
            this.screenHeight = 768;
            this.fullscreen = false;
         }
      } else {
         // This branch never calls GameEngine.getDisplay() and uses a fixed size.
         this.screenWidth = 1024;
         this.screenHeight = 768;
         this.fullscreen = true;
      }

      // This runs after both branches, so local-only always wins. For example, a client whose
      // desktop reports 1920x1080 keeps that size but ends with fullscreen false.
      if(GameEngine.isLocalOnly()) {
         this.fullscreen = false;
      }

      this.winScreenWidth = 1024;
      this.winScreenHeight = 768;
      this.vsync = true;
      this.highFrequency = false;
      this.targetFPS = 0;
      this.antialiasing = false;
      this.antialiasingSamples = 8;
      // lightmapSize and particles must be non-null before readFrom, which calls toString on them
      // to build the value it passes to the reader.
      this.lightmapSize = LightMapSize.MEDIUM;
      this.smoothShadows = true;
      this.fowDensity = 0.15F;
      this.greyFow = true;
      this.particles = ParticleLevel.EXTREME;
      this.ambientOcclusion = 2;
      this.gamma = 1.0F;
   }

   @Override
   public final void attachTo(ConfigEntry entry) {
      // The cast throws ClassCastException if entry is any other ConfigEntry subtype. The enum
      // fields share references, which for enum constants amounts to a copy.
      DisplaySettings other = (DisplaySettings)entry;
      this.screenWidth = other.screenWidth;
      this.screenHeight = other.screenHeight;
      this.winScreenWidth = other.winScreenWidth;
      this.winScreenHeight = other.winScreenHeight;
      this.fullscreen = other.fullscreen;
      this.vsync = other.vsync;
      this.highFrequency = other.highFrequency;
      this.targetFPS = other.targetFPS;
      this.antialiasing = other.antialiasing;
      this.antialiasingSamples = other.antialiasingSamples;
      this.lightmapSize = other.lightmapSize;
      this.smoothShadows = other.smoothShadows;
      this.fowDensity = other.fowDensity;
      this.greyFow = other.greyFow;
      this.particles = other.particles;
      this.ambientOcclusion = other.ambientOcclusion;
      this.gamma = other.gamma;
   }

   @Override
   public final Node toNode(Document document) {
      // readFrom reads these same tag strings back, so renaming a tag in one method needs the same
      // rename in the other, or stored values stop being found.
      Element element = document.createElement("display");
      XmlUtil.appendTextElement(document, element, "screenWidth", String.valueOf(this.screenWidth));
      XmlUtil.appendTextElement(document, element, "screenHeight", String.valueOf(this.screenHeight));
      XmlUtil.appendTextElement(document, element, "winScreenWidth", String.valueOf(this.winScreenWidth));
      XmlUtil.appendTextElement(document, element, "winScreenHeight", String.valueOf(this.winScreenHeight));
      XmlUtil.appendTextElement(document, element, "fullscreen", String.valueOf(this.fullscreen));
      XmlUtil.appendTextElement(document, element, "vsync", String.valueOf(this.vsync));
      XmlUtil.appendTextElement(document, element, "highFrequency", String.valueOf(this.highFrequency));
      XmlUtil.appendTextElement(document, element, "antialiasing", String.valueOf(this.antialiasing));
      XmlUtil.appendTextElement(document, element, "antialiasingSamples", String.valueOf(this.antialiasingSamples));
      XmlUtil.appendTextElement(document, element, "targetFPS", String.valueOf(this.targetFPS));
      XmlUtil.appendTextElement(document, element, "lightmapSize", String.valueOf(this.lightmapSize));
      XmlUtil.appendTextElement(document, element, "smoothShadows", String.valueOf(this.smoothShadows));
      XmlUtil.appendTextElement(document, element, "fowDensity", String.valueOf(this.fowDensity));
      XmlUtil.appendTextElement(document, element, "greyFow", String.valueOf(this.greyFow));
      XmlUtil.appendTextElement(document, element, "particles", String.valueOf(this.particles));
      XmlUtil.appendTextElement(document, element, "ambientOcclusion", String.valueOf(this.ambientOcclusion));
      XmlUtil.appendTextElement(document, element, "gamma", String.valueOf(this.gamma));
      return element;
   }

   // returns true when the section is missing or a stored value had to be overridden
   @Override
   public final boolean readFrom(Node node) {
      // node is the parent that holds the display element, not the element itself, and it is
      // replaced by that child. Each read passes the current field value as its last argument. On
      // first load that value is the constructor default.
      boolean changed = false;
      if((node = XmlUtil.getChild(node, "display")) != null) {
         this.screenWidth = XmlValueReader.readInt(node, "screenWidth", this.screenWidth);
         this.screenHeight = XmlValueReader.readInt(node, "screenHeight", this.screenHeight);
         this.winScreenWidth = XmlValueReader.readInt(node, "winScreenWidth", this.winScreenWidth);
         this.winScreenHeight = XmlValueReader.readInt(node, "winScreenHeight", this.winScreenHeight);
         this.fullscreen = XmlValueReader.readBoolean(node, "fullscreen", this.fullscreen);
         // This is applied right after fullscreen is read, so a stored true cannot survive in
         // local-only mode. changed is set even when the file already held false.
         if(GameEngine.isLocalOnly()) {
            this.fullscreen = false;
            changed = true;
         }

         this.vsync = XmlValueReader.readBoolean(node, "vsync", this.vsync);
         this.highFrequency = XmlValueReader.readBoolean(node, "highFrequency", this.highFrequency);
         this.antialiasing = XmlValueReader.readBoolean(node, "antialiasing", this.antialiasing);
         this.antialiasingSamples = XmlValueReader.readInt(node, "antialiasingSamples", this.antialiasingSamples);
         this.targetFPS = XmlValueReader.readInt(node, "targetFPS", this.targetFPS);
         // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
         // other text, such as a hand-edited lowercase value. The round trip works because toNode
         // writes toString, which for an enum is the constant name by default.
         this.lightmapSize = LightMapSize.valueOf(XmlValueReader.readString(node, "lightmapSize", this.lightmapSize.toString()));
         this.smoothShadows = XmlValueReader.readBoolean(node, "smoothShadows", this.smoothShadows);
         this.fowDensity = XmlValueReader.readFloat(node, "fowDensity", this.fowDensity);
         this.greyFow = XmlValueReader.readBoolean(node, "greyFow", this.greyFow);
         this.particles = ParticleLevel.valueOf(XmlValueReader.readString(node, "particles", this.particles.toString()));
         this.ambientOcclusion = XmlValueReader.readInt(node, "ambientOcclusion", this.ambientOcclusion);
         this.gamma = XmlValueReader.readFloat(node, "gamma", this.gamma);
         return changed;
      } else {
         return true;
      }
   }
}
