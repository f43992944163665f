/*
 * Swing panel that first fills its whole area with an optional Paint and then draws an optional
 * image. The image is stretched to the panel, tiled from the origin, or drawn at natural size
 * inside the insets at a fractional alignment, depending on style. Every setter stores its value
 * and requests a repaint. The preferred size follows the image's natural size. Children added
 * through addTransparentComponent are made non-opaque so the panel's painting shows through them.
 * A BorderLayout is installed by each constructor that takes an image or a paint.
 */
package com.brimeno.shoot.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public final class ImagePanel extends JPanel
{
   private static final long serialVersionUID = 7522912369239207037L;
   // The stretch scales the image to fit the size of the panel (no aspect
   // ratio or other specs are preserved)
   private static int styleStretch = 0;
   // The image is tiled.
   private static int styleTile = 1;
   // The image is painted with its original size inside the insets,
   // positioned according to alignX and alignY.
   private static int styleAligned = 2;

   private Image image;
   /**
    * Holds 0, 1 or 2 to match styleStretch, styleTile and styleAligned, which paintComponent
    * compares as literals.
    */
   private int style = 0;
   /**
    * alignX and alignY give the fraction of spare width and height placed before the image in
    * aligned style; 0.5 centres it, and the setters keep the value in [0,1].
    */
   private float alignX = 0.5F;
   private float alignY = 0.5F;
   private Paint paint;
   /**
    * When set, children added through addTransparentComponent are made non-opaque before they are
    * added.
    */
   private boolean transparentChildren = true;

   private ImagePanel(Image aImage)
   {
      this(aImage, styleStretch);
   }

   private ImagePanel(Image aImage, int aStyle)
   {
      setImage(aImage);
      setStyle(aStyle);
      setLayout(new BorderLayout());
   }

   private ImagePanel(Image aImage, int aStyle, float aAlignX, float aAlignY)
   {
      this.setImage(aImage);
      this.setStyle(aStyle);
      this.setAlignX(aAlignX);
      this.setAlignY(aAlignY);
      setLayout(new BorderLayout());
   }

   /**
    * Leaves the image null, so only the fill is painted and the preferred size comes from the
    * superclass.
    */
   private ImagePanel(Paint aPaint)
   {
      super();
      setPaint(aPaint);
      setLayout(new BorderLayout());
   }

   private void setImage(Image aImage)
   {
      this.image = aImage;
      repaint();
   }

   private void setStyle(int aStyle)
   {
      this.style = aStyle;
      repaint();
   }

   private void setPaint(Paint aPaint)
   {
      this.paint = aPaint;
      this.repaint();
   }

   private void setAlignX(float aAlignX)
   {
      // Clamped to [0,1]; for example 1.3 becomes 1 and -0.2 becomes 0.
      this.alignX = aAlignX > 1.0f ? 1.0f : aAlignX < 0.0f ? 0.0f : aAlignX;
      this.repaint();
   }

   private void setAlignY(float aAlignY)
   {
      this.alignY = aAlignY > 1.0f ? 1.0f : aAlignY < 0.0f ? 0.0f : aAlignY;
      this.repaint();
   }

   private void addTransparentComponent(JComponent comp)
   {
      addTransparentComponent(comp, null);
   }

   @Override
   public final Dimension getPreferredSize()
   {
      if (image == null)
      {
         return super.getPreferredSize();
      }

      // Image.getWidth and getHeight return -1 while the size is still unknown, so the preferred
      // size can be (-1,-1) until the image has loaded.
      int w = image.getWidth(null);
      int h = image.getHeight(null);
      return new Dimension(w, h);
   }

   /**
    * Clears the opacity first, then adds the component to the panel.
    */
   private void addTransparentComponent(JComponent comp, Object constraints)
   {
      if (this.transparentChildren)
      {
         makeTransparent(comp);
      }
      super.add(comp, null);
   }

   private void setTransparentChildren(boolean transparentChildren)
   {
      this.transparentChildren = transparentChildren;
   }

   /**
    * A scroll pane puts two further opaque layers, its viewport and the view inside it, over the
    * panel, so each of them is cleared as well.
    */
   private static void makeTransparent(final JComponent comp)
   {
      comp.setOpaque(false);
      if (comp instanceof JScrollPane)
      {
         JScrollPane scrollPane = (JScrollPane)comp;
         JViewport vp = scrollPane.getViewport();
         vp.setOpaque(false);
         Component children = vp.getView();
         if (children instanceof JComponent)
         {
            ((JComponent)children).setOpaque(false);
         }
      } // if
   }

   @Override
   protected final void paintComponent(Graphics g)
   {
      // The superclass paints the background first; the paint fill and then the image are drawn
      // over it.
      super.paintComponent(g);
      if (this.paint != null)
      {
         Dimension d = this.getSize();
         Graphics2D g2d = (Graphics2D)g;
         g2d.setPaint(this.paint);
         g2d.fill(new Rectangle(0, 0, d.width, d.height));
      } // if
      if (image == null)
      {
         return;
      }

      switch (style)
      {
      case 0:
         paintStretched(g);
         break;
      case 1:
         paintTiled(g);
         break;
      case 2:
         paintAligned(g);
         break;
      // An unknown style falls back to stretching.
      default:
         paintStretched(g);
         break;
      }
   }

   /**
    * Ignores the insets and the aspect ratio.
    */
   private void paintStretched(Graphics g)
   {
      Dimension d = this.getSize();
      g.drawImage(image, 0, 0, d.width, d.height, null);
   } // paintStretched

   private void paintTiled(Graphics g)
   {
      Dimension d = this.getSize();
      int width = image.getWidth(null);
      int height = image.getHeight(null);
      // A size that is not positive, such as -1 while loading, would make the loop step zero or
      // negative and loop forever, so nothing is drawn.
      if (width <= 0 || height <= 0)
      {
         return;
      }
      // Tiles begin at the top-left corner and the last row and column are clipped at the edge; a
      // 100x60 panel with a 40x40 image draws at x 0, 40, 80 and y 0, 40, six tiles in all.
      for (int x = 0; x < d.width; x += width)
      {
         for (int y = 0; y < d.height; y += height)
         {
            g.drawImage(image, x, y, null, null);
         } // for
      } // for
   } // paintTiled

   private void paintAligned(Graphics g)
   {
      Dimension d = this.getSize();
      Insets insets = this.getInsets();
      int w = d.width - insets.left - insets.right;
      int h = d.height - insets.top - insets.bottom;
      // Example: a width of 200 with insets of 10 on each side leaves 180; an image 80 wide at
      // alignX 0.5 gets diffX 50 and is drawn at x 60. An image larger than the area gives a
      // negative diff and extends past the insets.
      float diffX = (w - image.getWidth(null)) * alignX;
      float diffY = (h - image.getHeight(null)) * alignY;
      // Passing the panel as the observer makes it repaint as image data arrives.
      g.drawImage(image, insets.left + (int)diffX, insets.top + (int)diffY, this);
   } // paintAligned
} // ImagePanel
