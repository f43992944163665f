/*
 * Callback run after the dialog writes an accepted result into the model.
 */
package com.brimeno.shoot.editor.display.texturepath;

public interface ResultListener {

    void onResult();
}
