/*
 * Writes the top-height slider into the edited blocker and keeps bottom at or below top: a top set
 * below the bottom drags the bottom slider down to match. BottomHeightListener is the mirror.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;

final class TopHeightListener extends ChangeListener
{
   private CompositeElementEditor editor;

   TopHeightListener(CompositeElementEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((BlockerElement) this.editor.element).getBlocker()
            .setTopHeight(this.editor.topHeightProperty.getValue());
      // Example: bottom 2.0 and top moved to 1.25, so the bottom slider is set to 1.25. Equal
      // values are left alone.
      if (this.editor.topHeightProperty.getValue() < this.editor.bottomHeightProperty
            .getValue())
      {
         this.editor.bottomHeightProperty.setClampedValue(this.editor.topHeightProperty.getValue());
      }
      this.editor.pushChanges();
   }
}
