/*
 * A fade button holding one image child, whose texture comes either from a path resolved through
 * the asset reloader or from a texture object; the child is packed to its texture size on creation
 * and the row layout centers it.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;

public final class ImagePanel extends FadeButton {

   private ImageWidget imageWidget;

   public ImagePanel(final WidgetContainer parent, final String string) {
      this(parent, GameEngine.getAssetReloader().loadOrCreate(string, null, null));
   }

   private ImagePanel(final WidgetContainer parent, final Texture2 texture) {
      super(parent);
      imageWidget = new ImageWidget(this, texture);
      // Packs the image at once so it has its texture-derived size as soon as the panel exists.
      imageWidget.pack();
      getRowLayout().setCentered(true);
   }

   private void setTexturePath(final String texturePath) {
      final TextureManager textures = GameEngine.getAssetReloader();
      final Texture2 texture = textures.loadOrCreate(texturePath, null, null);
      imageWidget.setTexture(texture);
   }

   private void setTexture(final Texture2 renderer) {
      imageWidget.setTexture(renderer);
   }

   public final ImageWidget getImageWidget() {
      return imageWidget;
   }

}
