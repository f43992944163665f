/*
 * Builds a property row with an unlabelled check box whose state is read and written through
 * setValue and getValue, and whose changes go to the given listener.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class CheckBoxProperty extends PropertyRow {
  private CheckBox checkBox;

  public CheckBoxProperty(String prop, ChangeListener listener) {
    super(prop, EditorLayout.skin);
    checkBox = new CheckBox("",EditorLayout.skin);
    checkBox.addListener(listener);
    add(checkBox);
    // The trailing expanding cell takes the spare width, so the check box stays at its natural
    // size.
    add().expandX();
  }

  public void setValue(boolean value) {
    checkBox.setChecked(value);
  }
  public boolean getValue() { return checkBox.isChecked();}
}
