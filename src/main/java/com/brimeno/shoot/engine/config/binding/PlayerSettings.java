/*
 * Holds the player options, namely the name plus the crosshair, camera and blood flags, and maps
 * them to and from an XML element named player. toNode writes each field as a text child. readFrom
 * reads the same tags from the player child of the given node and returns true only when that
 * child is missing. fpsCameraOffset is the only field bounded on read, and attachTo copies
 * nothing.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.MathUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class PlayerSettings extends ConfigEntry {
   private static final String PSEUDO_TAG = "pseudo";
   private static final String CROSSHAIR_TAG = "crosshair";
   private static final String CROSSHAIR_TRAIL_TAG = "crosshairTrail";
   private static final String SMOOTH_CAMERA_TAG = "smoothCamera";
   private static final String FPS_CAMERA_OFFSET_TAG = "fpsCameraOffset";
   private static final String BLOOD_TAG = "blood";
   private static final String PLAYER_TAG = "player";
   public String pseudo = "Player";
   public boolean crosshair = true;
   public boolean crosshairTrail = true;
   public boolean smoothCamera = true;
   public int fpsCameraOffset = 0;
   public boolean blood = true;

   protected PlayerSettings(ConfigFile config) {
      super(config);
   }

   /**
    * The body is empty, so this call never takes values from another entry.
    */
   @Override
   public final void attachTo(ConfigEntry entry) {
   }

   @Override
   public final Node toNode(Document document) {
      Element element = document.createElement("player");
      XmlUtil.appendTextElement(document, element, "pseudo", this.pseudo);
      XmlUtil.appendTextElement(document, element, "crosshair", String.valueOf(this.crosshair));
      XmlUtil.appendTextElement(document, element, "crosshairTrail", String.valueOf(this.crosshairTrail));
      XmlUtil.appendTextElement(document, element, "smoothCamera", String.valueOf(this.smoothCamera));
      XmlUtil.appendTextElement(document, element, "fpsCameraOffset", String.valueOf(this.fpsCameraOffset));
      XmlUtil.appendTextElement(document, element, "blood", String.valueOf(this.blood));
      return element;
   }

   @Override
   public final boolean readFrom(Node node) {
      // node is the parent element and is replaced by its player child before the reads. Each
      // current value is passed as the reader's last argument.
      if((node = XmlUtil.getChild(node, "player")) != null) {
         this.pseudo = XmlValueReader.readString(node, "pseudo", this.pseudo);
         this.crosshair = XmlValueReader.readBoolean(node, "crosshair", this.crosshair);
         this.crosshairTrail = XmlValueReader.readBoolean(node, "crosshairTrail", this.crosshairTrail);
         this.smoothCamera = XmlValueReader.readBoolean(node, "smoothCamera", this.smoothCamera);
         // The value read goes through MathUtil.clamp with bounds 0 and 100 before it is stored.
         // toNode applies no such bound, so a value set in code outside that range is written
         // unchanged.
         this.fpsCameraOffset = MathUtil.clamp(XmlValueReader.readInt(node, "fpsCameraOffset", this.fpsCameraOffset), 0, 100);
         this.blood = XmlValueReader.readBoolean(node, "blood", this.blood);
         return false;
      } else {
         return true;
      }
   }
}
