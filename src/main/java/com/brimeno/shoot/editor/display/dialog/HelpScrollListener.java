/*
 * Clears the stage's scroll focus when the pointer leaves the help scroller, so the mouse wheel
 * stops scrolling it.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.HoverListener;

final class HelpScrollListener extends HoverListener {
    
    private HelpDialog helpDialog;
    
    HelpScrollListener(HelpDialog helpDialog, Actor actor) {
        super(actor);
    }
    
    
    @Override
    protected final void onExit() {
        EditorLayout.stage.setScrollFocus(null);
    }
    
}
