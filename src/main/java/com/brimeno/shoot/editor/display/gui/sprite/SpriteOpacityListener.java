/*
 * Sets the invert flag of the edited sprite element's blinker from the panel's invert-curve
 * checkbox, then pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteOpacityListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteOpacityListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker()
            .setInvert(this.editor.invertCurveProp.getValue());
      // Runs after setInvert, so the pushed state holds the new flag.
      this.editor.pushChanges();
   }
}
