/*
 * Builds a property row holding a text button that runs the given click listener, with an empty
 * cell after it.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class ButtonProperty extends PropertyRow {
  public ButtonProperty(String prop, String buttonText, ClickListener action) {
    super(prop, EditorLayout.skin);
    button = new TextButton(buttonText, EditorLayout.skin);
    button.addListener(action);
    add(button);
    // The empty expanding cell takes the leftover width, so the button keeps its own size instead
    // of stretching.
    add().expandX();
  }

  private void setButtonText(String text) {
    button.setText(text);
  }

  private TextButton button;
}
