/*
 * Writes the blinking-min control into the edited blinker and keeps min at or below max. When the
 * new min exceeds the current max, the max control is raised to it. SpriteRangeListener is the
 * mirror.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteSpeedListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteSpeedListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker().setMin(this.editor.blinkingMinProp.getValue());
      // Example: max 0.5 and min set to 0.8, so the max control is set to 0.8. Equal values are
      // left alone.
      if (((SpriteElement) this.editor.element).getBlinker().getMin() > ((SpriteElement) this.editor.element)
            .getBlinker()
            .getMax())
      {
         this.editor.blinkingMaxProp.setClampedValue(((SpriteElement) this.editor.element).getBlinker()
               .getMin());
      }
      this.editor.pushChanges();
   }
}
