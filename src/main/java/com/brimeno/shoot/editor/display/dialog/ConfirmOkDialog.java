/*
 * Shows a one-button message dialog in the editor skin. Clicking ok and pressing Escape both
 * produce true, which hides the dialog and then notifies the optional ConfirmCallback.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input;
import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class ConfirmOkDialog extends BaseDialog {
    
    private ConfirmCallback callback;
    
    
    public ConfirmOkDialog(String title, String message, ConfirmCallback callback) {
        super(title, EditorLayout.skin, true);
        
        this.callback = callback;
        
        this.getContentTable().add(message);
        this.getButtonTable().defaults().fill().height(30).width(80).expandX();
        // The button and Escape carry the same value, since result() ignores it.
        this.button("ok", true);
        this.key(Input.Keys.ESCAPE, true);
    }
    
    /**
     * This method is called when a button is clicked, or {@code key} is called.
     */
    @Override
    protected final void result(Object object) {
        this.hide();
        // The callback may be null, in which case dismissing only hides the dialog.
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
    
}
