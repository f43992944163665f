/*
 * Offers rotations of 0, 90, 180 and 270 as toggle buttons in a group that allows any number of
 * them to be checked, with at least one checked after setup. Button n stands for index n, so
 * indices 0 to 3 map to those angles in that order. RotationChangeListener reports user changes,
 * and the updating flag hides changes made in setSelectedIndices.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.util.Utils;

import java.util.ArrayList;

public final class RotationProperty extends PropertyRow {
  public RotationProperty(String prop, RotationListener listener) {
    super(prop, EditorLayout.skin);
    this.listener = listener;
    buttonGroup = new ButtonGroup();
    // A minimum of zero while the buttons are added means none of them starts checked. The maximum
    // of 4 lets every rotation be checked at once.
    buttonGroup.setMinCheckCount(0);
    buttonGroup.setMaxCheckCount(4);
    addButton("0");
    addButton("90");
    addButton("180");
    addButton("270");
    // Raising the minimum only after all four buttons exist stops the user from unchecking the
    // last checked rotation.
    buttonGroup.setMinCheckCount(1);
    add().expandX();
  }

  private void addButton(String text) {
    Button button = new TextButton(text, EditorLayout.skin, "toggle");
    button.addListener(new RotationChangeListener(this));
    add(button).width(30);
    buttonGroup.add(button);
  }

  /**
   * Goes through the buttons in the order they were added. Example: with 90 and 270 checked it
   * returns [1, 3].
   */
  final int[] getSelectedIndices() {
    ArrayList<Integer> indices = new ArrayList<Integer>();
    for (int n=0;n<buttonGroup.getButtons().size;n++) {
      if (((Button)buttonGroup.getButtons().get(n)).isChecked()) {
        indices.add(n);
      }
    }
    int[] array = new int[indices.size()];
    for (int n = 0; n < indices.size(); n++) {
      array[n] = indices.get(n);
    }
    return array;
  }

  public void setSelectedIndices(int[] value) {
    // The flag stays set for both loops, so RotationChangeListener does not notify the listener
    // about these changes.
    updating = true;
    for (int n=0;n<4;n++) {
      if (Utils.containsInt(value,n)) ((Button)buttonGroup.getButtons().get(n)).setChecked(true);
    }
    // Checking comes before unchecking because the group needs at least one checked button.
    // Example: from {0} to {2}, 2 is checked first and 0 can then be unchecked. In the other
    // order, unchecking 0 first would be refused.
    for (int n=0;n<4;n++) {
      if (!Utils.containsInt(value,n)) ((Button)buttonGroup.getButtons().get(n)).setChecked(false);
    }
    updating = false;
  }

  private int[] getIndices() {
    return getSelectedIndices();
  }

  RotationListener listener;
  private ButtonGroup buttonGroup;
  boolean updating;
}
