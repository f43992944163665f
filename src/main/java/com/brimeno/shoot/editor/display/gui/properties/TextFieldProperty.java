/*
 * Builds a property row with one editable text field that expands across the row, with its changes
 * sent to the given listener.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.dialog.EditableTextField;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class TextFieldProperty extends PropertyRow {
  private EditableTextField textField;

  public TextFieldProperty(String prop, ChangeListener listener) {
    super(prop, EditorLayout.skin);
    textField = new EditableTextField("", EditorLayout.skin);
    textField.addListener(listener);
    // Right padding is zero, so the field reaches the row's right edge.
    add(textField).expandX().padRight(0);
  }

  public final void setValue(String value) {
    textField.setText(value);
  }

  public String getValue() { return textField.getText();}

  public final void setEditable(boolean string) {
    textField.setCommitOnChange(true);
  }

  /**
   * Gives direct access to the field, for callers that need more than setValue and getValue.
   */
  public final EditableTextField getTextField() { return textField;}
}
