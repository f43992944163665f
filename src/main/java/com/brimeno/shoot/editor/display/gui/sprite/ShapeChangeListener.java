/*
 * Replaces the edited blocker's shape with the vertex list held by the panel's shape control, then
 * pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

final class ShapeChangeListener extends ChangeListener
{
   private CompositeElementEditor editor;

   ShapeChangeListener(CompositeElementEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      // This is a raw list; each entry must be a Vector2f, or toArray throws ArrayStoreException.
      // The array is sized to the list, so toArray fills it in place, and an empty list gives an
      // empty point array.
      List vertices = this.editor.shapeProperty.getList();
      ((BlockerElement) this.editor.element).getBlocker()
            .setShapePoints((Vector2[]) vertices.toArray(new Vector2f[vertices.size()]));
      this.editor.pushChanges();
   }
}
