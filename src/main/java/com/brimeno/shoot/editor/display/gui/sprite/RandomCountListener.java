/*
 * Sets the time shift of the edited sprite element's blinker from the panel's time-shift control,
 * then pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class RandomCountListener extends ChangeListener
{
   private SpriteElementProperties editor;

   RandomCountListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker()
            .setTimeShift((int) (this.editor.timeShiftProp.getValue() * 1000.0F));
      // The value set above is the control's value times 1000, truncated toward zero by the int
      // cast; for example, 0.2505 gives 250.
      this.editor.pushChanges();
   }
}
