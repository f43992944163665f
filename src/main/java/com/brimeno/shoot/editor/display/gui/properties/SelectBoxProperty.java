/*
 * Shows a dropdown of entry names and maps the chosen position back to that entry's value. The
 * entries array is kept, so position n in the dropdown always stands for entries[n].
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

/**
 * Popup spinner for selecting a string, int, or whatever out of a list.
 */
public final class SelectBoxProperty extends PropertyRow {
  private SelectBoxEntry[] entries;

  public SelectBoxProperty(String prop, SelectBoxEntry[] entries, ChangeListener listener) {
    super(prop, EditorLayout.skin);
    this.entries = entries;
    this.changeListener = listener;
    // getNames reads the entries field, so it must be assigned above before the box is built.
    selectBox = new SelectBox(getNames(), EditorLayout.skin);
    selectBox.addListener(new SelectBoxChangeListener(this));
    add(selectBox).expand(true,false).fill(true,false);
  }

  private String[] getNames() {
    String names[] = new String[entries.length];
    for (int n=0;n<entries.length;n++) {
      names[n]=entries[n].name;
    }
    return names;
  }

  /**
   * Selects the first entry whose value equals the object. If no entry matches, the selection
   * stays as it was. A null object throws, because equals is called on it.
   */
  public final void setValue(Object object) {
    for (int n = 0; n < entries.length; n++) {
      if (object.equals(entries[n].value)) {
        selectBox.setSelection(n);
        return;
      }
    }
  }

  public final Object getValue() {
    // Example: with entries ("Low", 1) and ("High", 2) and "High" selected, index 1 gives value 2.
    return entries[selectBox.getSelectionIndex()].value;
  }

  SelectBox selectBox;
  ChangeListener changeListener;

  /**
   * One option: name is the text shown in the dropdown, and value is what setValue matches and
   * getValue returns.
   */
  public static class SelectBoxEntry {
    public String name;
    public Object value;

    public SelectBoxEntry(String name, Object value) {
      this.name = name;
      this.value = value;
    }
  }
}
