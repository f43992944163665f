/*
 * Color-dialog callback that copies the chosen red, green and blue into the edited element's
 * sprite and then pushes the panel's changes. The color's alpha is not passed on.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteColorListener implements ColorCallback
{
   private SpriteElementProperties editor;

   SpriteColorListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void onColorChanged(Color color)
   {
      ((SpriteElement) this.editor.element).getSprite().setColorRgb(color.r, color.g, color.b);
      this.editor.pushChanges();
   }
}
