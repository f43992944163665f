/*
 * Frame-selection callback that gives the chosen frame indices to the edited element's sprite. It
 * then restarts playback, refreshes the panel and pushes the changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.variation.SelectionCallback;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteFrameListener implements SelectionCallback
{
   private SpriteElementProperties editor;

   SpriteFrameListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void onSelected(int[] frames)
   {
      ((SpriteElement) this.editor.element).getSprite().setTextureIndices(frames);
      ((SpriteElement) this.editor.element).getSprite().play();
      // update runs before pushChanges, so the panel reflects the new frames before the state is
      // pushed.
      this.editor.update();
      this.editor.pushChanges();
   }
}
