/*
 * Passes the blinking type selected in the panel to the edited sprite element through
 * applyBlinking, then pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class BlinkingTypeListener extends ChangeListener
{
   private SpriteElementProperties editor;

   BlinkingTypeListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).applyBlinking((BlinkingType) this.editor.blinkingTypeProp.getValue());
      // Runs after applyBlinking, so the pushed state already includes the new blinking type.
      this.editor.pushChanges();
   }
}
