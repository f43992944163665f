/*
 * Dialog-wide key listener that changes the editor cursor while EditorLayout.MODIFIER_KEY is down,
 * the same key SlotRemoveListener checks for modifier-click removal.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class CursorKeyListener extends InputListener {

    private TexturePathDialog owner;

    CursorKeyListener(TexturePathDialog texturePathDialog) {
    }

    // Switches the cursor while the modifier key is held down
    @Override
    public boolean keyDown(InputEvent event, int i) {
        if ( i == EditorLayout.MODIFIER_KEY ) EditorLayout.setCursor(2);
        return true;
    }

    @Override
    public boolean keyUp(InputEvent event, int i) {
        // Releasing the modifier sets cursor 0 again; both handlers return true for every key, so
        // each key event counts as handled.
        if ( i == EditorLayout.MODIFIER_KEY ) EditorLayout.setCursor(0);
        return true;
    }
}
