/*
 * A text field that reports edits as ChangeEvents in one of two modes. With commitOnChange set,
 * FieldKeyListener fires a change on every typed key. Otherwise FieldFocusListener fires one on
 * focus loss if the text differs from what it held on focus gain. Enter moves keyboard focus to
 * nextFocus, and the package-private fields are state shared with both listeners.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Pools;

public final class EditableTextField extends TextField {
    
    boolean commitOnChange;
    /**
     * Text captured when the field gained focus, compared against the text on focus loss.
     */
    String lastText;
    RepeatTimerTask repeatTimer = new RepeatTimerTask();
    Actor nextFocus;
    
    
    public EditableTextField(String text, Skin skin) {
        super(text, skin);
        
        this.addListener(new FieldKeyListener(this));
        this.addListener(new FieldFocusListener(this));
    }
    
    
    public final void setCommitOnChange(boolean commitOnChange) {
        this.commitOnChange = commitOnChange;
    }
    
    public final RepeatTimerTask getRepeatTimer() {
        return this.repeatTimer;
    }
    
    public final void setNextFocus(Actor nextFocus) {
        this.nextFocus = nextFocus;
    }
    
    void fireChangeEvent() {
        // The pooled event is freed right after firing, so listeners must not keep a reference to
        // it.
        ChangeEvent changeEvent = Pools.obtain(ChangeEvent.class);
        this.fire(changeEvent);
        Pools.free(changeEvent);
    }
    
}
