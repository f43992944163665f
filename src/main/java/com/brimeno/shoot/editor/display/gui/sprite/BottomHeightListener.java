/*
 * Writes the bottom-height slider into the edited blocker and keeps the pair ordered: a bottom set
 * above the top drags the top slider up to match. TopHeightListener does the mirror image for the
 * top slider.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;

final class BottomHeightListener extends ChangeListener
{
   private CompositeElementEditor editor;

   BottomHeightListener(CompositeElementEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((BlockerElement) this.editor.element).getBlocker()
            .setBottomHeight(this.editor.bottomHeightProperty.getValue());
      // Example: top 1.0 and bottom moved to 1.5, so the top slider is set to 1.5. Equal values
      // are left alone.
      if (this.editor.bottomHeightProperty.getValue() > this.editor.topHeightProperty
            .getValue())
      {
         this.editor.topHeightProperty.setClampedValue(this.editor.bottomHeightProperty.getValue());
      }
      this.editor.pushChanges();
   }
}
