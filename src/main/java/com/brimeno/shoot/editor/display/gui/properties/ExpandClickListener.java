/*
 * Handles clicks on a collapsible section's expand control. It acts only while the section's
 * expanded flag is set.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ExpandClickListener extends ClickListener {
  private CollapsibleSection owner;

  ExpandClickListener(CollapsibleSection section) {owner=section;}

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    if (owner.expanded) {
      // toggle the selection to the opposite
      owner.expandButton.setChecked(!owner.expandButton.isChecked());
      // Expand gets the opposite of the new checked state. Example: a checked button becomes
      // unchecked, and expand(true) is called.
      owner.expand(!owner.expandButton.isChecked());
    }

  }
}
