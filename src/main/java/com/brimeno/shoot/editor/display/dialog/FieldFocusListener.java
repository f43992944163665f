/*
 * Commits edits on blur. On focus gain it copies the field's text into lastText; on focus loss it
 * cancels the field's repeat timer and fires a change if the text no longer matches.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener.FocusEvent;

final class FieldFocusListener extends FocusListener {
    
    private EditableTextField field;
    
    
    FieldFocusListener(EditableTextField field) {
        this.field = field;
    }
    
    
    @Override
    public final void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
        super.keyboardFocusChanged(event, actor, focused);
        if (focused) {
            this.field.lastText = this.field.getText();
        } else if (!this.field.getText().equals(this.field.lastText)) {
            RepeatTimerTask repeatTimer;
            (repeatTimer = this.field.repeatTimer).cancel();
            this.field.fireChangeEvent();
        }
    }
    
}
