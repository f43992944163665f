/*
 * Declares a callback with no arguments and no result, invoked to run an action.
 */
package com.brimeno.shoot.editor.display.dialog;

public interface ActionCallback {
    
    void invoke();
    
}
