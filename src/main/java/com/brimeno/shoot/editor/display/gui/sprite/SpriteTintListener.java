/*
 * Converts the orientation control's value with flippedDegreesToRadians and sets it as the self
 * orientation of the edited element's sprite, then pushes the panel's changes.
 * SpriteRotationListener converts back with radiansToFlippedDegrees.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SpriteTintListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteTintListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getSprite()
            .setSelfOrientation(EditorUtils.flippedDegreesToRadians(this.editor.orientationProp.getValue()));
      // Pushes only after the new orientation is set.
      this.editor.pushChanges();
   }
}
