/*
 * Asks what to do with unsaved changes through save, don't save and cancel buttons worth 1, 2 and
 * 3. The chosen number goes to the callback after the dialog hides. A static flag shared by every
 * instance is set on show and cleared on hide, so other code can ask isOpen().
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class UnsavedChangesDialog extends BaseDialog {
    
    private SaveChoiceCallback callback;
    
    private static boolean open;
    
    public UnsavedChangesDialog(String message, SaveChoiceCallback callback) {
        super("Warning !", EditorLayout.skin, true);
    
        this.callback = callback;
        
        this.getContentTable().add(message);
        this.getButtonTable().defaults().fill().height(30).width(80).expandX();
        this.button("save", 1);
        this.button("don't save", 2);
        // No Escape binding is set, so the dialog closes only through a button.
        this.button("cancel", 3);
    }
    
    @Override
    public final Dialog show(Stage stage) {
        open = true;
        return super.show(stage);
    }
    
    @Override
    public final void hide() {
        super.hide();
        open = false;
    }
    
    public static boolean isOpen() {
        return open;
    }
    
    /**
     * This method is called when a button is clicked, or {@code key} is called.
     */
    @Override
    protected final void result(Object object) {
        // Every button value here is an Integer, so the cast holds; the callback must not be null.
        Integer choice = (Integer) object;
        
        this.hide();
        this.callback.onChoice(choice);
    }
    
}
