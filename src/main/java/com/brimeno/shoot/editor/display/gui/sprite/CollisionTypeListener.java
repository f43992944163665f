/*
 * Copies the collision type picked in the panel's select box into the edited blocker, then pushes
 * the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.model.lighting.BlockerCollideType;

final class CollisionTypeListener extends ChangeListener
{
   private CompositeElementEditor editor;

   CollisionTypeListener(CompositeElementEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((BlockerElement) this.editor.element).getBlocker().setCollideType((BlockerCollideType)this.editor.collisionTypeProperty.getValue());
      // The select box built in CompositeElementEditor offers only NONE, PLAYER and
      // PLAYER_BULLETS, so the cast above always receives one of those three.
      this.editor.pushChanges();
   }
}
