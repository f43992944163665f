/*
 * Shows the hovered actor's name in the editor's bottom bar on pointer enter and clears that text
 * on exit; EditorUtils.attachNameAndListener sets the name and attaches this listener.
 */
package com.brimeno.shoot.editor.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.HoverListener;

final class ActorSelectionListener extends HoverListener {
    
    ActorSelectionListener(Actor actor) {
        super(actor);
    }
    
    @Override
    protected final void onEnter() {
        EditorLayout.bottomBar.setInfoText(this.getActor().getName());
    }
    
    @Override
    protected final void onExit() {
        EditorLayout.bottomBar.clearInfoText();
    }
    
}
