/*
 * Keeps an emitter's fade-in and fade-out shares within a combined total of 1. On each change it
 * writes the owner's fade-out slider value into the emitter's opacity curve and then reports the
 * change through EmitterSection.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class RangeSliderListener extends ChangeListener {
  private EmitterSection owner;

  RangeSliderListener(EmitterSection EmitterSection) {owner = EmitterSection;}

  @Override public final void changed(ChangeEvent event, Actor actor) {
    // keep the sum of fade-in and fade-out at most 1
    if (owner.fadeOut.getValue() > 1 - owner.fadeIn.getValue()) {
      // Example: with fade-in 0.7 and fade-out 0.5, 0.5 is greater than 0.3, so fade-in is clamped
      // to 0.5 and the sum becomes exactly 1.0.
      owner.fadeIn.setClampedValue(1.0f - owner.fadeOut.getValue());
    }
    owner.emitter.getOpacityCurve().setFadeOut(owner.fadeOut.getValue());
    EmitterSection.notifyEmitterChanged(owner);
  }
}
