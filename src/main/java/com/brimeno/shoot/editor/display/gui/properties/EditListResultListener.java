/*
 * Takes the result of a polygon edit and closes the edit toggle.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.brimeno.shoot.editor.model.tools.Callback;

import java.util.List;

final class EditListResultListener implements Callback
{
  private EditButtonListener owner;

  EditListResultListener(EditButtonListener EditButtonListener) {owner = EditButtonListener;}

  @Override
  public final void onFinish(boolean complete, List result) {
    // Example: a completed edit returning two vertices is dropped, and one returning three
    // replaces the list. The listener gets null event and actor, so it must read getList.
    if (complete && result.size() > 2) {
      //only completed edits with at least three vertices are kept
      owner.owner.list = result;
      owner.owner.listener.changed(null, null);
    }
    // Always runs, and unchecking the toggle goes through EditButtonListener's change handler,
    // which pops the editor state.
    owner.owner.editButton.setChecked(false);
  }
}
