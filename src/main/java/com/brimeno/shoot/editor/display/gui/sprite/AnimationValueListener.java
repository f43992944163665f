/*
 * Listener for the blinking-frequency control of the sprite panel. On each change it copies the
 * control's value into the frequency of the edited sprite element's blinker, then calls
 * pushChanges on the panel.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class AnimationValueListener extends ChangeListener
{
   /**
    * This is the panel whose element and controls are read. Its element must be a SpriteElement,
    * or the cast in changed throws.
    */
   private SpriteElementProperties editor;

   AnimationValueListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker().setFrequency(
            this.editor.blinkingFreqProp.getValue());
      this.editor.pushChanges();
   }
}
