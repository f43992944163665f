package com.brimeno.shoot.editor.display.gui;

/**
 * Listener notified on show and hide.
 */
public interface VisibilityListener {

    /**
     * Invoked on show.
     */
    void onShow();

    /**
     * Invoked on hide.
     */
    void onHide();


}
