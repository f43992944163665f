/*
 * Moves the edited element's sprite to the layer level chosen in the panel. It then flags the
 * sprite as changed and pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.enums.LayerLevel;

final class LayerLevelListener extends ChangeListener
{
   private SpriteElementProperties editor;

   LayerLevelListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      AnimatedSprite sprite = ((SpriteElement) this.editor.element).getSprite();
      // The cast assumes the layer control only holds LayerLevel values.
      LayerLevel newLevel = (LayerLevel) this.editor.layerProp.getValue();
      sprite.layer = newLevel;
      // Called after the field write, so anything reacting to the sprite change sees the new
      // layer.
      sprite.notifyChanged();
      this.editor.pushChanges();
   }
}
