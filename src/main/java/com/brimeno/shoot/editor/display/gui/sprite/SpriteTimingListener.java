/*
 * Sets the frame rate of the edited element's sprite from the panel's animation fps control, then
 * pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteTimingListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteTimingListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getSprite()
            .setFps(this.editor.animFpsProp.getValue());
      // Runs after setFps, so the pushed state holds the new frame rate.
      this.editor.pushChanges();
   }

}
