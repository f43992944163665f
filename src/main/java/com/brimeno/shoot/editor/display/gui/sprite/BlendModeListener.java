/*
 * Applies the blend mode chosen in the panel's blending control to the edited element's sprite. It
 * then flags the sprite as changed and pushes the panel's changes.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.enums.BlendMode;

final class BlendModeListener extends ChangeListener
{
   private SpriteElementProperties editor;

   BlendModeListener(SpriteElementProperties properties)
   {
      this.editor = properties;
   }

   @Override
   public final void changed(ChangeEvent paramChangeEvent, Actor paramActor)
   {
      AnimatedSprite sprite = ((SpriteElement) this.editor.element).getSprite();
      // The cast assumes each entry of the blending select box carries a BlendMode value; any
      // other type throws ClassCastException here.
      BlendMode newBlendMode = (BlendMode) this.editor.blendingProp.getValue();
      sprite.blendMode = newBlendMode;
      // Called after the field is written, so anything reacting to the sprite change sees the new
      // blend mode rather than the old one.
      sprite.notifyChanged();
      this.editor.pushChanges();
   }
}
