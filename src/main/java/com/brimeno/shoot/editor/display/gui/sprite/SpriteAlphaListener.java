/*
 * Sets the opacity of the edited element's sprite from the panel's opacity control, then pushes
 * the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteAlphaListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteAlphaListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getSprite().setOpacity(this.editor.opacityProp.getValue());
      // Pushes only after setOpacity, so the stored state carries the new value.
      this.editor.pushChanges();
   }
}
