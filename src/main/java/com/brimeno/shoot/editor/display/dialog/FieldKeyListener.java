/*
 * Handles key input for an EditableTextField. Enter hands keyboard focus to the field's nextFocus,
 * and with commitOnChange set each typed character fires a change.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class FieldKeyListener extends InputListener {
    
    private EditableTextField field;
    
    
    FieldKeyListener(EditableTextField field) {
        this.field = field;
    }
    
    
    @Override
    public final boolean keyDown(InputEvent event, int keycode) {
        if (keycode == Input.Keys.ENTER) {
            EditorLayout.setKeyboardFocus(field.nextFocus);
        }
        
        // Stops key events from bubbling to ancestors, so a parent such as a Dialog with key()
        // bindings does not react to keys typed in the field.
        event.setBubbles(false);
        return super.keyDown(event, keycode);
    }
    
    @Override
    public final boolean keyTyped(InputEvent event, char character) {
        if (field.commitOnChange) {
            this.field.fireChangeEvent();
        }
        
        event.setBubbles(false);
        return super.keyTyped(event, character);
    }
    
}
