/*
 * Opens or closes the polygon vertex editor as the row's edit toggle is checked or unchecked,
 * using the editor controller's state stack.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorController;

final class EditButtonListener extends ChangeListener {
  final EditListProperty owner;

  EditButtonListener(EditListProperty EditListProperty) {owner = EditListProperty;}

  @Override public final void changed(ChangeEvent event, Actor actor) {
    // When checked, the editor starts on the row's source polygon before its state is pushed, so
    // setList must already have run.
    if (owner.editButton.isChecked()) {
      //show the editor
      owner.editor.begin(owner.source, new EditListResultListener(this));
      EditorController.getInstance().pushState(owner.editor);
    } else {
      // Unchecking pops the same editor instance that was pushed.
      EditorController.getInstance().popState(owner.editor);
    }
  }
}
