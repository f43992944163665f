/*
 * Asks a yes or no question: yes yields true, while no and Escape both yield false. The dialog
 * hides before the BooleanCallback receives the answer.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class YesNoDialog extends BaseDialog {
    
    private BooleanCallback callback;
    
    
    public YesNoDialog(String message, BooleanCallback callback) {
        super("Warning !", EditorLayout.skin, true);
        
        this.callback = callback;
        
        this.getContentTable().add(message);
        this.getButtonTable().defaults().fill().height(30).width(80).expandX();
        this.button("yes", true);
        this.button("no", false);
        this.key(Input.Keys.ESCAPE, false);
    }
    
    /**
     * This method is called when a button is clicked, or {@code key} is called.
     */
    @Override
    protected final void result(Object object) {
        this.hide();
        // Unboxes the Boolean button value; the callback must not be null.
        this.callback.accept((boolean) object);
    }
    
}
