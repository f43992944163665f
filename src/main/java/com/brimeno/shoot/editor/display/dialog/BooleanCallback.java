/*
 * Declares a callback that receives one boolean; YesNoDialog passes true for yes and false for no
 * or Escape.
 */
package com.brimeno.shoot.editor.display.dialog;

public interface BooleanCallback {
    
    void accept(boolean bool);
    
}
