package com.brimeno.shoot.editor.display.dialog;

/**
 * Gets 1 for save, 2 for don't save and 3 for cancel.
 */
public interface SaveChoiceCallback {
    
    void onChoice(int saveChoice);
    
}
