/*
 * Passes a rotation row's checked indices to its listener when a rotation button changes.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class RotationChangeListener extends ChangeListener {
  private RotationProperty owner;

  RotationChangeListener(RotationProperty property) {owner=property;}

  @Override public final void changed(ChangeEvent event, Actor actor) {
    // The updating flag is set while setSelectedIndices sets the buttons, so loading a value does
    // not report a change.
    if (!owner.updating) {
      owner.listener.onRotationChanged(owner.getSelectedIndices());
    }
  }
}
