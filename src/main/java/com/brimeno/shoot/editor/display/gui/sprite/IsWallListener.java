/*
 * Sets the wall flag of the edited blocker from its checkbox. It then hides and shows the element
 * again before pushing the panel's changes, using the same sequence as CastShadowsListener.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;

final class IsWallListener extends ChangeListener
{
   private CompositeElementEditor editor;

   IsWallListener(CompositeElementEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((BlockerElement) this.editor.element).getBlocker()
            .setWallBlock(this.editor.isWallProperty.getValue());
      EditorSession.getInstance().getMap();
      ((BlockerElement) this.editor.element).hide();
      EditorSession.getInstance().getMap();
      ((BlockerElement) this.editor.element).show();
      this.editor.pushChanges();
   }
}
