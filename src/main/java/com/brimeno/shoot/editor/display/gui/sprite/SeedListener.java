/*
 * Copies the panel's seed control into the blinker of the edited sprite element, then pushes the
 * panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class SeedListener extends ChangeListener
{
   private SpriteElementProperties editor;

   SeedListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      ((SpriteElement) this.editor.element).getBlinker()
            .setSeed(this.editor.seedProp.getValue());
      // Runs after setSeed, so the pushed state includes the new seed.
      this.editor.pushChanges();
   }
}
