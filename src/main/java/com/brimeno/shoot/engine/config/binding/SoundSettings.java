/*
 * Holds four volume levels as floats and maps them to and from an XML element named sound.
 * Defaults come from the field initializers, for example music at 0.15 and vocals at 0.5 against
 * 1.0 for global and effects. readFrom reads each tag from the sound child of the given node
 * without bounding the values, and returns true only when that child is missing.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SoundSettings extends ConfigEntry {
   private static final String GLOBAL_VOLUME_TAG = "globalVolume";
   private static final String FX_VOLUME_TAG = "fxVolume";
   private static final String VOCAL_VOLUME_TAG = "vocalVolume";
   private static final String MUSIC_VOLUME_TAG = "musicVolume";
   private static final String SOUND_TAG = "sound";
   public float globalVolume = 1.0F;
   public float fxVolume = 1.0F;
   public float vocalVolume = 0.5F;
   public float musicVolume = 0.15F;

   protected SoundSettings(ConfigFile config) {
      super(config);
   }

   /**
    * The body is empty, so volume values are not copied from the given entry.
    */
   @Override
   public final void attachTo(ConfigEntry entry) {
   }

   @Override
   public final Node toNode(Document document) {
      Element element = document.createElement("sound");
      // Floats are written with String.valueOf, so a musicVolume of 0.15F becomes the text 0.15.
      XmlUtil.appendTextElement(document, element, "globalVolume", String.valueOf(this.globalVolume));
      XmlUtil.appendTextElement(document, element, "fxVolume", String.valueOf(this.fxVolume));
      XmlUtil.appendTextElement(document, element, "vocalVolume", String.valueOf(this.vocalVolume));
      XmlUtil.appendTextElement(document, element, "musicVolume", String.valueOf(this.musicVolume));
      return element;
   }

   @Override
   public final boolean readFrom(Node node) {
      if((node = XmlUtil.getChild(node, "sound")) != null) {
         this.globalVolume = XmlValueReader.readFloat(node, "globalVolume", this.globalVolume);
         this.fxVolume = XmlValueReader.readFloat(node, "fxVolume", this.fxVolume);
         this.vocalVolume = XmlValueReader.readFloat(node, "vocalVolume", this.vocalVolume);
         this.musicVolume = XmlValueReader.readFloat(node, "musicVolume", this.musicVolume);
         return false;
      } else {
         return true;
      }
   }
}
