/*
 * Mutable RGBA float colour with chainable in-place setters, OpenGL colour output and two text
 * forms, an XML element and a comma-separated attribute. The static palette entries are public,
 * non-final and mutable, so calling set, dim or mix on one changes it for every user of that
 * field. withAlpha and getScratch both write into the single shared tempColor and return it, so
 * each result is overwritten by the next such call and has to be used at once, for example by
 * passing it straight to applyGlColor.
 */
package com.brimeno.shoot.util;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

public final class Color2
{
   public float r;
   public float g;
   public float b;
   public float a;
   /**
    * These shared instances are changed in place by any mutator; call copy() or the copy
    * constructor before altering one.
    */
   public static Color2 BLACK = new Color2(0, 0, 0, 1);
   public static Color2 WHITE = new Color2(1, 1, 1, 1);
   public static Color2 RED = new Color2(1, 0, 0, 1);
   public static Color2 GREEN = new Color2(0, 1, 0, 1);
   public static Color2 BLUE = new Color2(0, 0, 1, 1);
   public static Color2 yellowColor = new Color2(1, 1, 0, 1);
   public static Color2 orangeColor = new Color2(1, 0.5f, 0, 1);
   public static Color2 magentaColor = new Color2(1, 0, 1, 1);
   /**
    * Scratch slot shared by withAlpha and getScratch; it starts as a copy of WHITE, but at any
    * time it holds whatever the last caller wrote.
    */
   public static Color2 tempColor = new Color2(WHITE);
   public static Color2 whiteCopy = new Color2(1, 1, 1, 1);
   /**
    * Named colours of the game: tints (white is the neutral tint), text, HUD, editor and debug
    * drawing colours, and the background keys of the font and tile textures.
    */
   public static Color2 DEFAULT = new Color2(1, 1, 1, 1);
   public static Color2 SECONDARY_COLOR = new Color2(0, 0, 0, 1);
   public static Color2 COLOR_KEY = new Color2(0, 0, 0, 1);
   public static Color2 OUTLINE = new Color2(1, 1, 1, 1);
   public static Color2 HIGHLIGHT = new Color2(1, 1, 0, 1);
   public static Color2 selection = new Color2(0, 1, 1, 1);
   public static Color2 BOUNDS = new Color2(0, 1, 0, 1);
   public static Color2 BUTTON_TINT = new Color2(1, 1, 1, 1);
   public static Color2 ICON_TINT = new Color2(1, 1, 1, 1);
   public static Color2 enabledTint = new Color2(1, 1, 1, 1);
   public static Color2 disabledTint = new Color2(0.5f, 0.5f, 0.5f, 1);
   public static Color2 NEUTRAL = new Color2(0.75f, 0.75f, 0.75f, 1);
   public static Color2 TEXT_COLOR = new Color2(1, 1, 1, 1);
   public static Color2 MESSAGE = new Color2(1, 1, 1, 1);
   public static Color2 LOCAL_PLAYER_COLOR = new Color2(1, 1, 0, 1);
   public static Color2 NORMAL_COLOR = new Color2(1, 1, 1, 1);
   public static Color2 HIT_COLOR = new Color2(1, 0, 0, 1);
   public static Color2 lowScoreColor = new Color2(1, 1, 1, 1);
   public static Color2 highScoreColor = new Color2(1, 0.5f, 0, 1);
   public static Color2 PATH_COLOR = new Color2(0, 1, 0, 1);
   public static Color2 DEBUG_LINE = new Color2(0, 1, 0, 1);
   public static Color2 DEBUG_MARKER = new Color2(1, 1, 0, 1);
   public static Color2 DEBUG_OUTLINE = new Color2(1, 0, 0, 1);
   public static Color2 LIGHT_PREVIEW_COLOR = new Color2(1, 1, 1, 0.5f);
   public static Color2 LIGHT_EDIT_COLOR = new Color2(1, 1, 0, 1);
   public static Color2 ERROR_MARKER = new Color2(1, 0, 0, 1);
   public static Color2 WARNING_MARKER = new Color2(1, 0.5f, 0, 1);
   public static Color2 ACTIVE_COLOR = new Color2(1, 1, 1, 1);
   public static Color2 INACTIVE_COLOR = new Color2(0.5f, 0.5f, 0.5f, 1);

   /**
    * Parsing and the accepted formats are handled by Utils.parseHexColor.
    */
   public static Color2 fromHex(String v)
   {
      return Utils.parseHexColor(v);
   }

   public Color2(Color2 c)
   {
      this(c.r, c.g, c.b, c.a);
   }

   public Color2(float r, float g, float b, float a)
   {
      this.r = r;
      this.g = g;
      this.b = b;
      this.a = a;
   }

   /**
    * Copies this colour into the shared tempColor and returns that object rather than a new one.
    */
   private Color2 getScratch()
   {
      tempColor.set(this);
      return tempColor;
   }

   /**
    * Returns tempColor, not this colour; for example RED.withAlpha(0.5f) yields (1,0,0,0.5) in
    * tempColor while RED itself stays opaque.
    */
   public final Color2 withAlpha(float a)
   {
      tempColor.set(this);
      tempColor.a = a;
      return tempColor;
   }

   public final Color2 set(Color2 c)
   {
      return this.set(c.r, c.g, c.b, c.a);
   }

   /**
    * Alpha is always forced to 1 here.
    */
   public final Color2 setRgb(float r, float g, float b)
   {
      return this.set(r, g, b, 1.0f);
   }

   public final Color2 set(float r, float g, float b, float a)
   {
      this.r = r;
      this.g = g;
      this.b = b;
      this.a = a;
      return this;
   }

   public final Color2 setAlpha(float a)
   {
      this.a = a;
      return this;
   }

   /**
    * Scales RGB but not alpha, with no clamping; f = 0.5 turns (1,0.5,0) into (0.5,0.25,0), and f
    * above 1 can push components past 1.
    */
   public final Color2 dim(float f)
   {
      r *= f;
      g *= f;
      b *= f;
      return this;
   }

   /**
    * Mixes the other color into this one in equal parts, alpha included, and returns this color.
    */
   public final Color2 mix(Color2 c)
   {
      // Example: (1,0,0,1) mixed with (0,0,1,0) becomes (0.5,0,0.5,0.5).
      return this.set((r + c.r) * 0.5f, (g + c.g) * 0.5f, (b + c.b) * 0.5f, (a + c.a) * 0.5f);
   }

   public final Color2 copy()
   {
      return new Color2(r, g, b, a);
   }

   /**
    * Alpha plays no part in the average.
    */
   public final float averageIntensity()
   {
      return (r + g + b) / 3.0f;
   }

   public final void applyGlColor()
   {
      applyGlColorScaled(1.0f);
   }

   /**
    * The scale darkens or brightens RGB only; alpha is sent unchanged. Like every GL11 call here,
    * this needs a current OpenGL context on the calling thread.
    */
   public final void applyGlColorScaled(float scale)
   {
      GL11.glColor4f(scale * r, scale * g, scale * b, a);
   }

   /**
    * Multiplies this colour by c component by component, then by scale; alpha comes from this
    * colour alone.
    */
   public final void applyGlColorMultiplied(float scale, Color2 c)
   {
      GL11.glColor4f(scale * r * c.r, scale * g * c.g, scale * b * c.b, a);
   }

   /**
    * The reverse of applyGlColorScaled: RGB is sent as is and only alpha is scaled.
    */
   public final void apply(float alphaScale)
   {
      GL11.glColor4f(r, g, b, alphaScale * a);
   }

   /**
    * Produces an empty element carrying r, g, b and a attributes, which fromXml reads back.
    */
   public final String toXml(String elementName)
   {
      return "<" + elementName + " r=\"" + r + "\" g=\"" + g + "\" b=\""
            + b + "\" a=\"" + a + "\" />";
   }

   /**
    * Parses the four attributes in order; a malformed number throws NumberFormatException, leaving
    * any components parsed before it already overwritten.
    */
   public final void fromXml(Node node)
   {
      r = Float.parseFloat(XmlUtil.getAttribute(node, "r"));
      g = Float.parseFloat(XmlUtil.getAttribute(node, "g"));
      b = Float.parseFloat(XmlUtil.getAttribute(node, "b"));
      a = Float.parseFloat(XmlUtil.getAttribute(node, "a"));
   }

   /**
    * Reads the "r,g,b,a" form written by toXmlAttribute; null, or any count other than four such
    * as "1,0,0", leaves the colour unchanged, and a bad number throws partway through.
    */
   public final void fromXmlAttribute(String val)
   {
      if (val != null)
      {
         String[] components = val.split(",");
         if (components.length == 4)
         {
            r = Float.parseFloat(components[0]);
            g = Float.parseFloat(components[1]);
            b = Float.parseFloat(components[2]);
            a = Float.parseFloat(components[3]);
         }
      } // if
   } // fromXmlAttribute

   /**
    * Includes a leading space so it can be appended inside an element; for RED with name "c" it
    * gives  c="1.0,0.0,0.0,1.0".
    */
   public final String toXmlAttribute(String attributeName)
   {
      return " " + attributeName + "=\"" + r + "," + g + ","
            + b + "," + a + "\"";
   }

   /**
    * Returns a fresh copy without calling super.clone.
    */
   @Override
   public final Object clone()
   {
      return this.copy();
   }
} // Color2
