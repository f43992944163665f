/*
 * Forwards a select box change to the row's listener, passing the select box as the actor and null
 * as the event.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class SelectBoxChangeListener extends ChangeListener {
  private SelectBoxProperty owner;

  SelectBoxChangeListener(SelectBoxProperty property) {
    owner = property;
  }

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    // Receivers get no event, so they must read the new value from the row or the select box.
    owner.changeListener.changed(null, owner.selectBox);
  }
}
