/*
 * Sets the edited sprite element's angular speed from the panel's control. When rotation stops, it
 * syncs the orientation control to the angle the sprite stopped at, then pushes the changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;

final class SpriteRotationListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SpriteRotationListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      // Holds the speed before the change, so a switch from rotating to stopped can be detected.
      float wasRotating = ((SpriteElement) this.editor.element).getAngularSpeed();
      ((SpriteElement) this.editor.element).setAngularSpeed(this.editor.angularSpeedProp.getValue() * 6.2831855F);
      // The control value is multiplied by 2π, so 0.5 gives about 3.1416. Only a change from
      // nonzero to zero updates the orientation control, through radiansToFlippedDegrees of
      // selfOrientation.
      if ((((SpriteElement) this.editor.element).getAngularSpeed() == 0.0F) && (wasRotating != 0.0F))
      {
         AnimatedSprite sprite = ((SpriteElement) this.editor.element).getSprite();
         this.editor.orientationProp.setClampedValue(EditorUtils.radiansToFlippedDegrees(sprite.selfOrientation));
      }
      this.editor.pushChanges();
   }
}
