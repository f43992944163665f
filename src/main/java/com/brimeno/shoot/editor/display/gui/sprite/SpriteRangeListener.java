/*
 * Writes the blinking-max control into the edited blinker and keeps max at or above min. When the
 * new max is below the current min, the min control is set to the max. SpriteSpeedListener is the
 * mirror for min.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteRangeListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteRangeListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker().setMax(this.editor.blinkingMaxProp.getValue());
      // The check compares the blinker's stored values, not the controls. Example: min 0.6 and max
      // set to 0.4, so the min control is set to 0.4.
      if (((SpriteElement) this.editor.element).getBlinker().getMax() < ((SpriteElement) this.editor.element)
            .getBlinker()
            .getMin())
      {
         this.editor.blinkingMinProp.setClampedValue(((SpriteElement) this.editor.element).getBlinker()
               .getMax());
      }
      this.editor.pushChanges();
   }
}
