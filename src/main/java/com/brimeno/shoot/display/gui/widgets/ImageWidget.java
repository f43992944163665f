/*
 * Draws one texture region, sized from the texture's pixel size scaled by the renderer's ortho
 * height and a zoom factor, and tinted by a held color. pack recomputes the size only while the
 * layout is marked dirty, and setTexture invalidates the hierarchy so a texture change leads to
 * that. Drawing happens in either the background or the border pass, and draw centers the region
 * on the widget's area.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.TexCoordQuad;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

public class ImageWidget extends Widget {

   private Texture2 texture;
   /**
    * Region of the texture drawn by draw; it is taken from frame 0 whenever a non-null texture is
    * set, and left as it was when the texture becomes null.
    */
   private TexCoordQuad textureRegion;
   private int frame;
   private float zoom;
   private Color2 tint;
   // true: the image is drawn in the background pass, false: in the border pass
   private boolean drawFirst;

   public ImageWidget(final WidgetContainer parent) {
      this(parent, (Texture2) null);
   }

   public ImageWidget(final WidgetContainer parent, final String path) {
      this(parent, GameEngine.getAssetReloader().loadOrCreate(path, null, null));
   }

   public ImageWidget(final WidgetContainer parent, final Texture2 texture) {
      this(parent, texture, 0);
   }

   private ImageWidget(final WidgetContainer parent, final Texture2 texture, final int frame) {
      super(parent);
      this.texture = texture;
      // With a null texture the region stays null; draw returns early on the null texture.
      if (this.texture != null)
         textureRegion = texture.getFrame(0).copy();
      this.frame = 0;
      zoom = 1;
      tint = Color2.WHITE.copy();
      drawFirst = true;
   }

   private void setDrawFirst(final boolean drawFirst) {
      this.drawFirst = drawFirst;
   }

   private boolean isDrawFirst() {
      return drawFirst;
   }

   public final void setTexturePath(final String path) {
      if (path == null) {
         setTexture(null);
         return;
      }
      final TextureManager textures = GameEngine.getAssetReloader();
      setTexture(textures.loadOrCreate(path, null, null));
   }

   public final void setTexture(final Texture2 texture) {
      this.texture = texture;
      frame = 0;
      if (texture != null)
         textureRegion = texture.getFrame(frame).copy();
      invalidateHierarchy();
   }

   public final void rewind() {
      textureRegion.reset();
   }

   // the argument is ignored, a fixed zoom is used
   public final void setZoom(final float value) {
      zoom = 0.8f;
   }

   public final void setOpacity(final float opacity) {
      tint.a = opacity;
   }

   private float getZoom() {
      return zoom;
   }

   /**
    * The held tint object is updated through set rather than replaced by the argument, so the
    * instance returned by getTint stays the one used for drawing.
    */
   public final void setTint(final Color2 tint) {
      this.tint.set(tint);
   }

   public final Color2 getTint() {
      return tint;
   }

   @Override
   public final void pack() {
      if (layoutDirty) {
         // Sizes scale with the ortho height (15 units gives win_scale 1), so a 64-pixel texture
         // is one unit before zoom.
         final float win_scale = GameEngine.getRenderer().getOrthoHeight() / 15f;
         // For example an ortho height of 30 gives win_scale 2 and scale 1/32, so a 128-pixel-wide
         // texture at zoom 1 is 4 units wide before conversion to screen units.
         final float scale = 1f / 64f * win_scale;
         int x = 0, y = 0;
         if (texture != null) {
            x = screen.toScreenUnits(texture.getSize().x * scale * zoom);
            y = screen.toScreenUnits(texture.getSize().y * scale * zoom);
         }
         setSize(new Point2(x, y));
      }
   }

   /**
    * Scratch vector reused by every draw call instead of allocating one per frame.
    */
   private final Vector2f offset = new Vector2f();

   @Override
   public final void drawBackground() {
      super.drawBackground();
      if (drawFirst)
         draw();
   }

   @Override
   public final void drawBorder() {
      super.drawBorder();
      if (!drawFirst)
         draw();
   }

   /**
    * Nothing is drawn without a texture or while hidden. Half-extents are converted to pixels, and
    * the grid position is moved half the width right and half the height down, giving the center
    * at which the region is drawn with those half-extents.
    */
   protected void draw() {
      if (texture == null)
         return;
      if (!isVisible())
         return;
      final Point2 pos = getAbsolutePosition();
      final Point2 size = getSize();
      final float hw = screen.scaleToPixels(size.x) / 2f;
      final float hh = screen.scaleToPixels(size.y) / 2f;
      screen.gridToScreen(pos, offset);
      offset.add(hw, -hh);
      // Blend mode, tint and texture binding are set just before the draw, so the region uses this
      // widget's settings regardless of what was drawn before.
      EntityDescriptor.applyDefaultBlend();
      tint.apply(1);
      texture.bind();
      textureRegion.draw(offset.x, offset.y, hw, hh);
   }
}
